package com.pelraria.busniess.ktccy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.isawit.R;
import com.pelraria.busniess.ktccy.bean.BadgeBean;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's badges: picture and name; a badge not won yet is dimmed.
 */
public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeHolder> {

    private final Context context;
    private final List<BadgeBean> badges = new ArrayList<>();

    public BadgeAdapter(Context context) {
        this.context = context;
    }

    public void setBadges(List<BadgeBean> list) {
        badges.clear();
        badges.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BadgeHolder(LayoutInflater.from(context).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeHolder holder, int position) {
        BadgeBean badge = badges.get(position);
        holder.name.setText(badge.getName());
        ImageLoader.loadImageWithPlaceholder(context, holder.icon, badge.getIcon(), R.drawable.ic_default_head);
        holder.itemView.setAlpha(badge.isFinished() ? 1f : 0.4f);
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    static class BadgeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        BadgeHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_badge_icon);
            name = itemView.findViewById(R.id.tv_badge_name);
        }
    }
}
