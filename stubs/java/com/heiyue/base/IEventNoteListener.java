// Stand-in for the maker's base library com.heiyue.base: an adapter row's event reported to its screen.
package com.heiyue.base;

public interface IEventNoteListener<T> {

	void eventNote(T item, int position, int type);
}
