package com.torvavex.gugu.app.pinned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The task list groups orders by date: one section per map key, in map order. Flat list positions
 * must land on that date's header or on the right order under it.
 */
@RunWith(RobolectricTestRunner.class)
// only the adapter is under test, so the app's own start-up is not run
@Config(application = Application.class)
public class SectionedBaseAdapterTest {

	/** Shaped like TaskListAdapter1: sections are the keys of a date-to-orders map. */
	static class DateAdapter extends SectionedBaseAdapter {
		final Map<String, List<String>> data;

		DateAdapter(Map<String, List<String>> data) {
			this.data = data;
		}

		List<String> keys() {
			return new ArrayList<>(data.keySet());
		}

		@Override
		public Object getItem(int section, int position) {
			return data.get(keys().get(section)).get(position);
		}

		@Override
		public long getItemId(int section, int position) {
			return section * 100 + position;
		}

		@Override
		public int getSectionCount() {
			return data.size();
		}

		@Override
		public int getCountForSection(int section) {
			return data.get(keys().get(section)).size();
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(parent.getContext());
			tv.setText((String) getItem(section, position));
			return tv;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			TextView tv = new TextView(parent.getContext());
			tv.setText("header " + keys().get(section));
			return tv;
		}
	}

	@Test
	public void flatPositionsMapToDateHeadersAndOrders() {
		Map<String, List<String>> data = new LinkedHashMap<>();
		data.put("2026-12-17", Arrays.asList("order A", "order B"));
		data.put("2026-12-18", new ArrayList<String>());
		data.put("2026-12-19", Arrays.asList("order C"));
		DateAdapter adapter = new DateAdapter(data);
		PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());

		// 3 headers + 3 orders
		assertEquals(6, adapter.getCount());
		String[] shown = new String[6];
		for (int p = 0; p < 6; p++) {
			shown[p] = ((TextView) adapter.getView(p, null, list)).getText().toString();
		}
		assertEquals(Arrays.asList("header 2026-12-17", "order A", "order B", "header 2026-12-18",
				"header 2026-12-19", "order C"), Arrays.asList(shown));

		assertTrue(adapter.isSectionHeader(0));
		assertFalse(adapter.isSectionHeader(2));
		// an empty date is a header directly followed by the next header
		assertTrue(adapter.isSectionHeader(3));
		assertTrue(adapter.isSectionHeader(4));
		assertEquals(1, adapter.getSectionForPosition(3));
		assertEquals(2, adapter.getSectionForPosition(5));
		assertEquals(0, adapter.getPositionInSectionForPosition(5));
		assertEquals(-1, adapter.getPositionInSectionForPosition(4));
		assertEquals("order B", adapter.getItem(2));
		assertEquals(200L, adapter.getItemId(5));
		assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(4));
		assertFalse(adapter.getItemViewType(0) == adapter.getItemViewType(1));
	}
}
