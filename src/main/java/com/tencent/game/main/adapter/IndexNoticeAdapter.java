/*
 * Feeds an expandable list in which each notice is one group and that group's single child is the
 * notice's content. The group header shows the title, the time and an arrow, and the child renders
 * the content as HTML through StringUtil.makeHtml. The notice list is held by reference, so the
 * rows follow whatever the caller's list holds at the next refresh. Group and child ids are plain
 * positions, and hasStableIds is false, so no id is expected to follow a notice when the data
 * changes. Child rows are not selectable.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.Notice;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公告弹窗（LBDialog.BuildIndexNotice）：每条公告一组，组标题是公告标题，展开后是公告内容（html）。
 */
public class IndexNoticeAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final List<Notice> mNotices;

    public IndexNoticeAdapter(Context context, List<Notice> notices) {
        mContext = context;
        // The caller's list is kept as given, not copied. A null list is swapped for an empty one,
        // so getGroupCount returns 0 and never dereferences null.
        mNotices = notices == null ? new ArrayList<>() : notices;
    }

    @Override
    public int getGroupCount() {
        return mNotices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every notice has exactly one child, its content, whatever the group position.
        return 1;
    }

    @Override
    public Notice getGroup(int groupPosition) {
        return mNotices.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mNotices.get(groupPosition).getNoticeContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_notice_group, parent, false);
        }
        Notice notice = getGroup(groupPosition);
        TextView title = convertView.findViewById(R.id.tv_title);
        TextView time = convertView.findViewById(R.id.tv_time);
        TextView arrow = convertView.findViewById(R.id.tv_arrow);
        title.setText(notice.getNoticeTitle());
        // A null time shows as a blank field instead of the word "null".
        time.setText(notice.getAddTime() == null ? "" : notice.getAddTime());
        arrow.setText(isExpanded ? "▲" : "▼");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_notice_child, parent, false);
        }
        TextView content = convertView.findViewById(R.id.tv_content);
        String text = getChild(groupPosition, childPosition);
        // Null content shows blank; any other content has its HTML markup rendered rather than
        // shown as raw tags.
        content.setText(text == null ? "" : StringUtil.makeHtml(text));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
