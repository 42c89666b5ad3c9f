/*
 * Binds team-member rows showing avatar, name, credit, energy, job and an optional distance.
 * canDelete sets the divider thickness and, together with isLeader, decides whether a long press
 * is reported. Every tap and qualifying long press is sent to InsideListener.note with the user
 * and a flag that tells the two apart, so the screen using this adapter decides what to do with
 * them.
 */
package com.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.User;
import com.project.config.CacheManager;

public class TeamUserListAdapter extends BaseSimpleAdapter<User> {

    /**
     * 处理团队成员点击/长按事件
     * */
    public interface InsideListener {
        /**
         * longClick is false for a tap and true for a long press.
         */
        public void note(User item, boolean longClick);
    }

    private InsideListener listener;
    /**
     * Public and read when the long press happens, not when the row is bound, so changing it
     * changes later long-press behaviour.
     */
    public boolean isLeader;
    /**
     * When true the divider is 1dp, otherwise 5dp; it also gates long-press reporting.
     */
    private boolean canDelete;
    /**
     * Controls whether the distance text is shown.
     */
    private boolean showDistance;

    public TeamUserListAdapter(Context context, boolean isLeader,
                               boolean canDelete, boolean showDistance, InsideListener listener) {
        super(context);
        this.isLeader = isLeader;
        this.canDelete = canDelete;
        this.listener = listener;
        this.showDistance = showDistance;
    }

    /**
     * Convenience constructor that hides the distance.
     */
    public TeamUserListAdapter(Context context, boolean isLeader, boolean canDelete, InsideListener listener) {
        this(context, isLeader, canDelete, false, listener);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_team_user;
    }

    @Override
    protected BaseHolder<User> getHolder() {
        return new BaseHolder<User>() {

            ImageView imageView;
            TextView tvName;
            TextView tvDistance;
            TextView tvXinyu;
            TextView tvNengliang;
            TextView tvJob;
            View divider;
            View content;

            @Override
            public void bindViews(View view) {
                this.content = view;
                imageView = (ImageView) view.findViewById(R.id.ivIconHeader);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvDistance = (TextView) view.findViewById(R.id.tvDistance);
                tvXinyu = (TextView) view.findViewById(R.id.tvXinyu);
                tvNengliang = (TextView) view.findViewById(R.id.tvNengliang);
                tvJob = (TextView) view.findViewById(R.id.tvJob);
                divider = view.findViewById(R.id.divider);
            }

            @Override
            public void bindData(final User item, int position) {

                ImageLoader.getInstance().displayImage(item.icon, imageView,CacheManager.getUserHeaderDisplay());
                // An empty or null user name shows as "未命名".
                tvName.setText(TextUtils.isEmpty(item.user) ? "未命名"
                        : item.user);
                // Credit, energy and position are shown as they arrive, with no empty-value
                // fallback.
                tvXinyu.setText(item.credit);
                tvNengliang.setText(item.energy);
                tvJob.setText(item.position);

                if (showDistance) {
                    tvDistance.setVisibility(View.VISIBLE);
                    // For example, km "3.2" shows as "距离3.2km".
                    tvDistance.setText("距离" + item.km + "km");
                } else {
                    tvDistance.setVisibility(View.GONE);
                }

                // The divider height is changed only when the divider already has layout params.
                ViewGroup.LayoutParams params = divider.getLayoutParams();
                if (params != null) {
                    if (canDelete) {
                        // 可以删除
                        params.height = DimenUtils.dip2px(context, 1);
                    } else {
                        params.height = DimenUtils.dip2px(context, 5);
                    }
                }

                content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every tap is reported, so the listener must not be null.
                        listener.note(item, false);
                    }
                });

                // Returns true even when nothing is reported, so the long press is always consumed
                // and is not followed by a click.
                content.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // 只有负责人才有这个权限
                        if (isLeader && canDelete) {
                            listener.note(item, true);
                        }
                        return true;
                    }
                });

            }
        };
    }

}
