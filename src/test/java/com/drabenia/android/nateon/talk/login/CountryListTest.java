/*
 * Checks CountryListManager's grouping and search after reloadCountries loads the countries. The
 * helpers flatten every visible group into "name[country number, ...]" so a whole list is compared
 * in one assertEquals. The last test drives CountryCodeActivity: text typed into its search layout
 * filters the list, and a tapped country confirmed with OK comes back in the result extras.
 */
package com.drabenia.android.nateon.talk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.common.SearchLayout;
import com.drabenia.android.nateon.talk.login.country.CountryListManager;
import com.drabenia.android.nateon.talk.login.country.ItemGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The country picker: frequent countries first, then groups by the name's first letter; search by part of a name or by initials. */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static List<String> names(ItemGroup group) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.size(); i++) {
			names.add(group.getItem(i).getName() + " " + group.getItem(i).getNumber());
		}
		return names;
	}

	/**
	 * Only groups counted by getVisibleCount are read, so a filter's hidden groups never show up
	 * here.
	 */
	private static List<String> groups(CountryListManager list) {
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < list.getVisibleCount(); i++) {
			groups.add(list.getGroupAt(i).getName() + names(list.getGroupAt(i)));
		}
		return groups;
	}

	@Test
	public void frequentCountriesComeFirstThenGroupsByInitial() {
		CountryListManager list = new CountryListManager(context);
		list.reloadCountries(context);
		String frequent = context.getString(R.string.favorite_nation);
		// A frequent country also stays in its initial's group: 대한민국 is listed under the frequent
		// group and under ㄷ, before 독일.
		assertEquals("[" + frequent + "[대한민국 +82, 미국 +1, 일본 +81, 중국 +86], ㄷ[대한민국 +82, 독일 +49], ㅁ[미국 +1], "
				+ "ㅅ[스페인 +34], ㅇ[일본 +81], ㅈ[중국 +86]]", groups(list).toString());
	}

	@Test
	public void searchMatchesPartOfTheNameOrItsInitials() {
		CountryListManager list = new CountryListManager(context);
		list.reloadCountries(context);
		String frequent = context.getString(R.string.favorite_nation);
		// "미" matches part of 미국's name, so only the frequent group and ㅁ stay visible, each
		// holding 미국.
		list.filterCountries("미", context);
		assertEquals("[" + frequent + "[미국 +1], ㅁ[미국 +1]]", groups(list).toString());
		// "ㅅㅍ" matches the initials of 스 and 페 in 스페인; it is not a frequent country, so only ㅅ
		// remains.
		list.filterCountries("ㅅㅍ", context);
		assertEquals("[ㅅ[스페인 +34]]", groups(list).toString());
		list.filterCountries("없는나라", context);
		// With no match, even the frequent group is hidden.
		assertEquals(0, list.getVisibleCount());
		list.filterCountries(null, context);
		// A null filter restores all six groups.
		assertEquals(6, list.getVisibleCount());
	}

	@Test
	public void pickerReturnsTheSearchedAndPickedCountry() {
		Intent intent = new Intent(context, CountryCodeActivity.class).putExtra("CountryKey", "KR");
		CountryCodeActivity activity = Robolectric.buildActivity(CountryCodeActivity.class, intent).setup().get();
		((SearchLayout) activity.findViewById(R.id.layout_comm_search)).setText("독");
		// Runs the main looper so the typed text reaches the list.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list_view_country);
		// "독" matches only 독일, leaving the single group ㄷ.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// the group row, then its one country
		list.layout(0, 0, 480, 800);
		list.getChildAt(1).findViewById(R.id.country_layout).performClick();
		activity.findViewById(R.id.button_ok).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result carries Germany's code, name and key together.
		assertEquals("+49", shadow.getResultIntent().getStringExtra("CountryCode"));
		assertEquals("독일", shadow.getResultIntent().getStringExtra("CountryName"));
		assertEquals("DE", shadow.getResultIntent().getStringExtra("CountryKey"));
	}
}
