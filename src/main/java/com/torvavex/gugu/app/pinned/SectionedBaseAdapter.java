package com.torvavex.gugu.app.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over sections: each section is one header row followed by its rows, so flat position p
 * is either a section header or row r of section s. Subclasses give the sections; this class does
 * the mapping.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// one header row per section
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Section that flat position belongs to, its header included.
	 */
	public final int getSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		return sections - 1;
	}

	/**
	 * Row index inside its section; -1 for the section's header.
	 */
	public final int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}
}
