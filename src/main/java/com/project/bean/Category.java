/*
 * Industry entry with an id and display name, exposed through TipBean. Being serializable lets it
 * be put into an Intent or Bundle.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 行业
 */
public class Category implements Serializable, TipBean {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getId() {
		return id;
	}
}
