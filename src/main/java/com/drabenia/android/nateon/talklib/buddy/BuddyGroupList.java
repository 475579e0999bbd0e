/*
 * Builds the list of buddy groups that a picker shows and tracks which buddies are selected in it.
 * Constructors copy buddies and groups from BuddyManager into buddyMap, keyed by buddy ID, and
 * into private group fields. rebuildList then assembles mShowedGroupList from those fields,
 * narrowed by filterText and filtering. Selection lives on the Buddy objects in buddyMap, so shown
 * entries are resolved through findBuddy by ID. selectBuddy and deselectBuddy mirror selection
 * into the room group when one exists, setItemChecked and setBuddyChecked refuse to go past 50
 * selected buddies, and setFilterText, setGroupMode and disableFiltering each rebuild the shown
 * list.
 */
package com.drabenia.android.nateon.talklib.buddy;

import android.content.Context;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.util.Hangul;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BuddyGroupList
{
	/**
	 * Returns whether every buddy of the group is selected. For the "O" header group,
	 * returns whether every shown "G" group is selected.
	 * @param targetGroup
	 * @return
	 */
	public final boolean isGroupFullySelected(BuddyGroup targetGroup)
	{
		// With groupMode 0 no group ever reports as fully selected.
		if (groupMode == 0)
		{
			return false;
		}

		if (targetGroup == null)
		{
			return false;
		}
		else if (targetGroup.getGroupKey().equals("O"))
		{
			// For the header, only the flags of the "G" groups are read, not their buddies. A
			// non-empty list with no "G" group returns true, and an empty list returns false.
			if (mShowedGroupList.size() != 0)
			{
				for (BuddyGroup group : mShowedGroupList)
				{
					if (group.getGroupKey().equals("G"))
					{
						if (!group.isSelected())
						{
							return false;
						}
					}
				}
				return true;
			}
			else
				return false;
		}
		else
		{
			// An empty group is never fully selected. For example, 3 buddies with 3 selected gives
			// true, and 3 with 2 selected gives false.
			int buddyCount = targetGroup.getBuddyCount();
			if (buddyCount == 0)
			{
				return false;
			}
			else
			{
				int selectCount = 0;
				if (targetGroup != null)
				{
					
					int count = targetGroup.getBuddyCount();
					// Count the buddies of the group that are selected
					for (int i = 0; i < count; i++)
					{
						if (isSelectedBuddyOf(targetGroup.getBuddy(i)))
						{
							selectCount++;
						}
					}
				}

				if (selectCount == buddyCount)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
	}

	private Context context;
	/**
	 * 1 when built by the plain constructor and 2 when built with a room; 2 adds the unknown group
	 * to the shown list.
	 */
	public int viewType;
	/**
	 * 0 shows mOrderGroupList. Any other value shows mCurrentGroup, then groupList under an "O"
	 * header, and enables group checking when it is 1.
	 */
	public int groupMode;

	Hangul matcher = new Hangul();
	public String filterText = null;
	/**
	 * When true, only buddies whose contact type is 0 or 1 can pass the filter.
	 */
	public boolean filtering = false;
	/**
	 * Keyed by buddy ID; the Buddy objects here hold the selection state that every other method
	 * reads.
	 */
	private HashMap<String,Buddy> buddyMap = new HashMap<String,Buddy>();

	/**
	 * Loaded from the manager's blocked group and handed out by getFavoriteGroup.
	 */
	private BuddyGroup mNateBuddyGroup = null;

	/**
	 * Loaded from the manager's contact group; shown only outside groupMode 0 and only when it is
	 * non-empty.
	 */
	private BuddyGroup mCurrentGroup = null;
	/**
	 * Key "CurrentRoomGroup". It exists only when ensureRoomGroup or the room constructor ran, and
	 * it receives buddies as they are selected.
	 */
	private BuddyGroup mNoteRoomGroup = null;
	private BuddyGroup mSpecialGroup = null;
	/**
	 * Loaded from the manager's new-buddy group.
	 */
	private BuddyGroup mMainGroup = null;
	/**
	 * Loaded from the manager's favorite group; it is shown first and unfiltered, and only while
	 * filterText is empty.
	 */
	private BuddyGroup mSecondGroup = null;
	/**
	 * Key "U". It holds room buddies whose IDs were absent from buddyMap.
	 */
	private BuddyGroup mUnKnownGroup = null;
	
	/**
	 * Positions in this list are the positions that getGroup and setItemChecked take.
	 */
	private ArrayList <BuddyGroup> mShowedGroupList = new ArrayList<BuddyGroup>();

	/**
	 * Groups from getInitialGroups, shown in groupMode 0.
	 */
	private ArrayList <BuddyGroup> mOrderGroupList = new ArrayList<BuddyGroup>();
	/**
	 * Groups from getGroups, shown when groupMode is not 0.
	 */
	private ArrayList <BuddyGroup> groupList = new ArrayList<BuddyGroup>();

	private static void doNothing()
	{

	}

	/**
	 * Collects the IDs of selected buddies across shown groups. checkMap keeps a buddy listed in
	 * several groups to one entry, in order of first appearance.
	 */
	private ArrayList getOnlineBuddyIds()
	{
		HashMap<String, Boolean> checkMap = new HashMap<String, Boolean>();
		ArrayList<String> buddyIds = new ArrayList<String>();

		int groupCount = mShowedGroupList.size();
		for (int i = 0; i < groupCount; i++)
		{
			BuddyGroup group = getGroup(i);
			if (group != null)
			{
				int buddyCount = group.getBuddyCount();
				for (int j = 0; j < buddyCount; j++)
				{
					Buddy buddy = findBuddy(group.getBuddy(j));
					if (buddy.isSelected()
							&& !checkMap.containsKey(buddy.getBuddyID()))
					{
						buddyIds.add(buddy.getBuddyID());
						checkMap.put(buddy.getBuddyID(), true);
					}
				}
			}
		}

		return buddyIds;
	}

	/**
	 * Sets each buddy of the group to select and returns how many changed, or -1 once the running
	 * count passes 50. For example, with 49 selected and three unselected buddies, the first buddy
	 * makes it 50 and is selected. The second makes it 51 and returns -1, leaving the first
	 * selected.
	 */
	private int applyGroupState(BuddyGroup group, boolean select, int currentSelectedCount)
	{
		int count = group.getBuddyCount();
		int changeCount = 0;

		for (int i = 0; i < count; i++)
		{
			Buddy buddy = findBuddy(group.getBuddy(i));
			if (buddy == null)
			{
				continue;
			}

			// Only a buddy that becomes newly selected adds to the count; deselecting never hits
			// the limit.
			if (!buddy.isSelected() && select)
			{
				currentSelectedCount++;
				if (currentSelectedCount > 50)
				{
					return -1;
				}
			}

			if (buddy.isSelected() != select)
			{
				changeCount++;
				buddy.setSelected(select);

				if (select)
				{
					selectBuddy(buddy);
				}
				else
				{
					deselectBuddy(buddy);
				}
			}
		}

		return changeCount;
	}

	/**
	 * Clears buddyMap and refills it from the manager with every buddy's selection set to false.
	 * It then copies the manager's groups into fields; a null source leaves its field as it was.
	 */
	private void loadFromPreferences(Context context)
	{
		// This local map shadows the buddyMap field, which is filled from it.
		HashMap buddyMap = BuddyManager.getInstance(context).getBuddyByKey();
		this.buddyMap.clear();

		if (buddyMap != null)
		{
			for (Iterator iter = buddyMap.keySet().iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				Buddy buddy = (Buddy) buddyMap.get(key);
				buddy.setSelected(false);
				this.buddyMap.put(key, buddy);
			}
		}
		
		BuddyGroup buddyGroup = BuddyManager.getInstance(context).getContactGroup();
		if (buddyGroup != null)
		{
			mCurrentGroup = buddyGroup.copy();
		}

		buddyGroup = BuddyManager.getInstance(context).getBlockedGroup();
		if (buddyGroup != null)
		{
			mNateBuddyGroup = buddyGroup.copy();
		}
		
		buddyGroup = BuddyManager.getInstance(context).getNewBuddyGroup();
		if (buddyGroup != null)
		{
			mMainGroup = buddyGroup.copy();
		}
		
		buddyGroup = BuddyManager.getInstance(context).getFavoriteGroup();
		if (buddyGroup != null)
		{
			mSecondGroup = buddyGroup.copy();
		}

		ArrayList groups = BuddyManager.getInstance(context).getInitialGroups();
		if (groups != null)
		{
			this.mOrderGroupList = new ArrayList<BuddyGroup>(groups.size());
			for (Iterator iter = groups.iterator(); iter.hasNext();)
			{
				this.mOrderGroupList.add(((BuddyGroup) iter.next()).copy());
			}
		}
		
		groups = BuddyManager.getInstance(context).getGroups();
		setGroupSnapshot(groups);
	}

	/**
	 * Appends a copy of srcGroup keeping the key, ID and name. With useFilter, only buddies
	 * passing isBuddySelected are kept, and a group left empty is dropped. Without it, the group
	 * is added even when empty.
	 */
	private void addFilteredGroup(BuddyGroup srcGroup, boolean useFilter)
	{
		if ((srcGroup == null) || srcGroup.getBuddyList() == null)
		{
			return;
		}

		BuddyGroup newGroup = new BuddyGroup(srcGroup.getGroupKey(), srcGroup.getGroupId(), srcGroup.getGroupName());
		ArrayList<Buddy> buddyList = srcGroup.getBuddyList();

		for (Buddy buddy : buddyList)
		{
			if (buddy != null)
			{
				if (useFilter)
				{
					if (!(isBuddySelected(buddy)))
					{
						continue;
					}
				}

				newGroup.addBuddy(buddy);
			}
		}

		if (!useFilter || ((newGroup.getBuddyList() != null) && (newGroup.getBuddyList().size() > 0)))
		{
			mShowedGroupList.add(newGroup.copy());
		}
	}

	private void ensureRoomGroup(String noteRoomGroupName)
	{
		if (!hasRoomGroup())
		{
			mNoteRoomGroup = new BuddyGroup(
				"CurrentRoomGroup",
				"CurrentRoomGroup",
				noteRoomGroupName);
		}
	}

	/**
	 * Same path as addRoomBuddies, but first creates the room and unknown groups if they are
	 * missing.
	 */
	private void updateRoomGroup(String folderName, ArrayList<Buddy> roomBuddies)
	{
		ensureRoomGroup(folderName);
		ensureUnknownGroup(this.context.getString(R.string.group_name_unknown));

		if ((roomBuddies != null) && (roomBuddies != null) && (hasRoomGroup()))
		{
			int count = roomBuddies.size();

			for (int i = 0; i < count; i++)
			{
				Buddy buddy = roomBuddies.get(i);
				if (buddy == null)
				{
					continue;
				}

				if (TalkShortcutUtils.isSelf(this.context, buddy))
				{
					continue;
				}

				if (TalkShortcutUtils.isMasterId(this.context, buddy.getBuddyID()))
				{
					continue;
				}

				Buddy currBuddy = findBuddy(buddy);
				if (currBuddy == null)
				{
					currBuddy = new Buddy(buddy.getBuddyID(), buddy.getBuddyCMN(),
						buddy.getBuddyName(), buddy.getEmail());
					currBuddy.setSelected(true);

					// Replacing buddyMap with a shallow clone that holds the new entry keeps the
					// existing Buddy objects shared.
					HashMap mapClone = (HashMap) this.buddyMap.clone();
					mapClone.put(currBuddy.getBuddyID(), currBuddy);
					this.buddyMap = ((HashMap) mapClone.clone());

					this.mUnKnownGroup.addBuddy(currBuddy);
					if (DebugLog.isLoggingEnabled())
					{
						DebugLog.logDebugInfo("unknown"
							+ this.mUnKnownGroup.toString());
					}
				}

				// Every kept room buddy, known or new, ends up selected and in the room group.
				currBuddy.setSelected(true);
				this.mNoteRoomGroup.addBuddy(currBuddy);
			}

			this.mUnKnownGroup.sortBuddies();
			this.mNoteRoomGroup.sortBuddies();

			if (DebugLog.isLoggingEnabled())
			{
				DebugLog.logDebugInfo("mUnKnownGroup" + this.mUnKnownGroup.toString());
			}

			if (DebugLog.isLoggingEnabled())
			{
				DebugLog.logDebugInfo("mNoteRoomGroup"
					+ this.mNoteRoomGroup.toString());
			}
		}
	}

	private void setGroupOrder(ArrayList<BuddyGroup> groups)
	{
		if (groups != null)
		{
			this.mOrderGroupList = new ArrayList<BuddyGroup>(groups.size());

			for (BuddyGroup group : groups)
			{
				this.mOrderGroupList.add(group.copy());
			}
		}
	}

	private void addGroupsFiltered(ArrayList<BuddyGroup> groups, boolean useFilter)
	{
		if (groups != null)
		{
			for (BuddyGroup group : groups)
			{
				if (group.getBuddyCount() > 0)
				{
					addFilteredGroup(group.copy(), useFilter);
				}
			}
		}
	}

	private void setBuddyMap(HashMap<String, Buddy> map)
	{
		this.buddyMap.clear();

		if (map != null)
		{
			for (String key : map.keySet())
			{
				Buddy buddy = map.get(key);
				buddy.setSelected(false);
				this.buddyMap.put(key, buddy);
			}
		}
	}

	/**
	 * Order of shown groups: the favorite group (only with empty filterText), the new-buddy group,
	 * the unknown group (viewType 2), then the mode-specific groups.
	 */
	private void rebuildVisibleList(boolean useFilter)
	{
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logTraceMessage("buildList.................." + useFilter);
		}

		if (this.mShowedGroupList != null)
		{
			this.mShowedGroupList.clear();
		}

		if ((this.filterText == null) || ("".equals(this.filterText)))
		{
			addFilteredGroup(this.mSecondGroup != null ? this.mSecondGroup.copy()
					: null, false);
		}

		addFilteredGroup(this.mMainGroup != null ? this.mMainGroup.copy()
				: null, useFilter);

		if (this.viewType == 2)
		{
			addFilteredGroup(this.mUnKnownGroup != null ? this.mUnKnownGroup
					.copy() : null, useFilter);
		}

		if (groupMode == 0)
		{
			addGroupsFiltered(getOrderedGroupsCopy(), useFilter);
		}
		else
		{
			BuddyGroup currentGroup = this.mCurrentGroup != null ? this.mCurrentGroup
					.copy() : null;
			if ((currentGroup != null) && (currentGroup.getBuddyCount() > 0))
			{
				addFilteredGroup(currentGroup, useFilter);
			}

			ArrayList groups = getGroupsCopy();
			if (groups != null)
			{
				// Remembers where the groupList entries start, so the header lands directly before
				// them.
				int i = this.mShowedGroupList.size();
				addGroupsFiltered(groups, useFilter);

				// The "O" header is inserted only if at least one group was added. For example,
				// with two groups already shown, i is 2, groups fill from 2 on, and the header is
				// placed at 2.
				if (i < this.mShowedGroupList.size())
				{
					this.mShowedGroupList.add(
						i,
						new BuddyGroup(
							"O",
							"O",
							this.context
								.getString(R.string.group_name_nateon)));
				}
			}
		}
	}

	/**
	 * Decides whether a buddy passes the current filter rather than reading its selection. Null
	 * never passes.
	 */
	private boolean isBuddySelected(Buddy buddy)
	{
		if (buddy == null)
		{
			return false;
		}

		if (!this.filtering)
		{
			return matchesFilter(this.filterText, buddy);
		}
		else if ((buddy.getContactType() == 0)
				|| (buddy.getContactType() == 1))
		{
			return matchesFilter(this.filterText, buddy);
		}
		return false;
	}

	private HashMap getBuddyMap()
	{
		return this.buddyMap;
	}

	private void appendGroup(BuddyGroup group)
	{
		if (group != null)
		{
			this.mShowedGroupList.add(group.copy());
		}
	}

	/**
	 * Counts buddies of the group whose own selected flag is false; setItemChecked uses this as
	 * the number a group selection would add.
	 */
	private static int countOffline(BuddyGroup group)
	{
		int count = 0;
		if (group != null)
		{
			ArrayList buddies = group.getBuddyList();
			if (buddies != null)
			{
				for (Iterator iter = buddies.iterator(); iter.hasNext();)
				{
					Buddy buddy = (Buddy) iter.next();
					if (buddy.isSelected())
					{
						continue;
					}
					count++;
				}
			}
		}
		return count;
	}

	private BuddyGroup getRoomGroup()
	{
		return this.mNoteRoomGroup != null ? this.mNoteRoomGroup.copy() : null;
	}

	/**
	 * Counts the group's buddies whose buddyMap entry is selected.
	 */
	private int countOnlineIn(BuddyGroup group)
	{
		int count = 0;
		if (group != null)
		{
			int buddyCount = group.getBuddyCount();
			for (int i = 0; i < buddyCount; i++)
			{
				if (isSelectedBuddyOf(group.getBuddy(i)))
				{
					count++;
				}
			}
		}
		return count;
	}

	private BuddyGroup getSpecialGroup()
	{
		return this.mSpecialGroup != null ? this.mSpecialGroup.copy() : null;
	}

	private BuddyGroup getCurrentGroup()
	{
		return this.mCurrentGroup != null ? this.mCurrentGroup.copy() : null;
	}

	private BuddyGroup getFavoriteGroup()
	{
		return this.mNateBuddyGroup != null ? this.mNateBuddyGroup.copy() : null;
	}

	private BuddyGroup getMainGroup()
	{
		return this.mMainGroup != null ? this.mMainGroup.copy() : null;
	}
	
	private BuddyGroup getSecondGroup()
	{
		return this.mSecondGroup != null ? this.mSecondGroup.copy() : null;
	}

	private BuddyGroup getUnknownGroup()
	{
		return this.mUnKnownGroup != null ? this.mUnKnownGroup.copy() : null;
	}

	/**
	 * Returns copy() of each stored group, so the shown list never holds the stored instances;
	 * returns null only if groupList is null.
	 */
	private ArrayList getGroupsCopy()
	{
		if (this.groupList != null)
		{
			ArrayList newList = new ArrayList();

			for (BuddyGroup group : this.groupList)
			{
				newList.add(group.copy());
			}
			return newList;
		}
		return null;
	}

	private ArrayList getOrderedGroupsCopy()
	{
		if (this.mOrderGroupList != null)
		{
			ArrayList newList = new ArrayList();

			for (Iterator iter = this.mOrderGroupList.iterator(); iter.hasNext();)
			{
				newList.add(((BuddyGroup) iter.next()).copy());
			}
			return newList;
		}
		return null;
	}

	private int getViewType()
	{
		return this.viewType;
	}

	private int getGroupMode()
	{
		return this.groupMode;
	}

	private String getFilterText()
	{
		return this.filterText;
	}

	private boolean isFiltering()
	{
		return this.filtering;
	}

	private void rebuildList()
	{
		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugInfo("buildList....isFiltering..." + hasFilter());
		}

		rebuildVisibleList(hasFilter());
	}

	/**
	 * True when the filtering flag is set or filterText is non-empty; this decides whether groups
	 * are narrowed.
	 */
	private boolean hasFilter()
	{
		return (this.filtering) || ((this.filterText != null) && (!"".equals(this.filterText)));
	}

	private void clearVisibleList()
	{
		if (this.mShowedGroupList != null)
		{
			this.mShowedGroupList.clear();
		}
	}

	/**
	 * Empty or null filter text matches every buddy. Otherwise the lowercased filter is tested
	 * against the lowercased name as a substring, then with the Hangul matcher's matchesJamo. Next
	 * comes the email as stored, and last the lowercased ID unless the buddy type is 1. For
	 * example, filter "Kim" becomes "kim" and matches the name "Kimberly".
	 */
	private boolean matchesFilter(String filterText, Buddy buddy)
	{
		if ((filterText == null) || "".equals(filterText))
		{
			return true;
		}

		String buddyName = buddy.getBuddyName() != null ? buddy.getBuddyName().toLowerCase() : null;
		String buddyEmail = buddy.getEmail();
		String buddyId = buddy.getBuddyID().toLowerCase();

		String lcFilter = filterText.toLowerCase();

		if (buddyName != null)
		{
			if (buddyName.contains(lcFilter))
			{
				return true;
			}

			if (matcher.matchesJamo(lcFilter, buddyName))
			{
				return true;
			}
		}

		if ((buddyEmail != null) && (buddyEmail.contains(lcFilter)))
		{
			return true;
		}

		return (buddy.getBuddyType() != 1) && (buddyId != null) && (buddyId.contains(lcFilter));
	}

	// Returns true when selecting would exceed the selection limit
	private boolean setBuddyChecked(boolean checked, Buddy buddy)
	{
		// The limit counts only selected buddies in shown groups, as getSelectedBuddies reports
		// them; unchecking is always allowed.
		if (checked && getSelectedBuddies().size() >= 50)
		{
			return true;
		}

		findBuddy(buddy).setSelected(checked);
		if (checked)
		{
			selectBuddy(buddy);
		}
		else
		{
			deselectBuddy(buddy);
		}

		// In group mode 1, every shown group's flag is recomputed so group checkboxes follow the
		// buddy change.
		if (groupMode == 1)
		{
			int groupCount = this.mShowedGroupList.size();
			BuddyGroup nateonGroup = null;

			for (int i = 0; i < groupCount; i++)
			{
				BuddyGroup group = getGroup(i);
				if (group != null)
				{
					if (group.getGroupKey().equals("O"))
					{
						nateonGroup = group;
					}
					else
					{
						group.setSelected(isGroupFullySelected(group));
					}
				}
			}

			// The header group depends on the state of the other groups
			if (nateonGroup != null)
			{
				nateonGroup.setSelected(isGroupFullySelected(nateonGroup));
			}
		}

		return false;
	}

	private boolean hasRoomGroup()
	{
		return this.mNoteRoomGroup != null;
	}

	private boolean hasUnknownGroup()
	{
		return this.mUnKnownGroup != null;
	}

	/**
	 * Empties the room group and clears selection on shown groups and their buddies.
	 */
	private void refreshRoomGroup()
	{
		if (hasRoomGroup())
		{
			this.mNoteRoomGroup.clearBuddies();
			resetGroupStates();
		}
	}

	/**
	 * Touches only buddies reachable from shown groups; selected buddies outside them keep their
	 * state.
	 */
	private void resetGroupStates()
	{
		int groupCount = this.mShowedGroupList.size();

		for (int i = 0; i < groupCount; i++)
		{
			BuddyGroup group = getGroup(i);
			if (group != null)
			{
				group.setSelected(false);

				int buddyCount = group.getBuddyCount();
				for (int j = 0; j < buddyCount; j++)
				{
					Buddy buddy = findBuddy(group.getBuddy(j));
					if (buddy != null)
					{
						buddy.setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * Looks up by ID, so any Buddy with the same ID resolves to the shared entry. Returns null for
	 * a null argument or an unknown ID.
	 */
	public final Buddy findBuddy(Buddy searchBuddy)
	{
		if (searchBuddy != null)
		{
			return this.buddyMap.get(searchBuddy.getBuddyID());
		}

		return null;
	}

	public final void disableFiltering()
	{
		this.filtering = false;
		rebuildList();
	}

	public final void setGroupMode(int groupMode)
	{
		this.groupMode = groupMode;
		rebuildList();
	}

	/**
	 * Null clears the filter; the shown list is rebuilt either way.
	 */
	public final void setFilterText(CharSequence charSequence)
	{
		if (charSequence != null)
		{
			this.filterText = charSequence.toString();
		}
		else
		{
			this.filterText = null;
		}

		rebuildList();
	}

	/**
	 * Plain picker: viewType 1 and no room group, so selectBuddy and deselectBuddy do nothing
	 * here.
	 */
	public BuddyGroupList(Context context, int groupMode)
	{
		this.context = context;
		this.viewType = 1;
		this.groupMode = groupMode;
		loadFromPreferences(context);
		resetGroupStates();

		rebuildList();
	}

	/**
	 * Room picker: viewType 2. It creates the room and unknown groups, then marks the given
	 * buddies selected and places them in the room group before the list is built.
	 */
	public BuddyGroupList(Context context, int groupMode, String noteRoomGroupName, ArrayList<Buddy> buddies)
	{
		this.context = context;
		this.viewType = 2;
		this.groupMode = groupMode;
		loadFromPreferences(context);

		if (!hasRoomGroup())
		{
			this.mNoteRoomGroup = new BuddyGroup(
				"CurrentRoomGroup",
				"CurrentRoomGroup",
				noteRoomGroupName);
		}

		String unknownName = this.context.getString(R.string.group_name_unknown);
		ensureUnknownGroup(unknownName);

		if (buddies != null)
		{
			addRoomBuddies(buddies);
		}

		resetGroupStates();
		rebuildList();
	}

	// 그룹에 선택상태를 바꾸기
	public final boolean setItemChecked(int position, boolean checked)
	{
		// Returns true, as setBuddyChecked does, when checking would exceed this many selected
		// buddies.
		final int maxAlertCount = 50;
		int currentSelectedCount = getSelectedBuddies().size();

		BuddyGroup group = getGroup(position);
		if (group == null)
		{
			return false;
		}

		if (groupMode == 1)
		{
			// Checking the header applies to every shown "G" group. For example, with 40 selected
			// and "G" groups holding 6 and 5 unselected buddies, 40 + 11 = 51 > 50, so nothing
			// changes and true is returned.
			if (group.getGroupKey().equals("O"))
			{
				int groupsBuddiesCount = 0;

				for (BuddyGroup g : mShowedGroupList)
				{
					if (g.getGroupKey().equals("G"))
					{
						groupsBuddiesCount += countOffline(g);
					}
				}

				if (checked && currentSelectedCount + groupsBuddiesCount > maxAlertCount)
				{
					return true;
				}

				for (BuddyGroup g : mShowedGroupList)
				{
					if (g.getGroupKey().equals("G"))
					{
						// Each group gets the running count, so a later group sees the buddies
						// selected for earlier ones; a -1 stops midway with earlier groups already
						// changed.
						int count = applyGroupState(g, checked,
							currentSelectedCount);
						if (count == -1)
						{
							return true;
						}

						g.setSelected(checked);
						currentSelectedCount += (checked ? count : -count);
					}
				}
			}
			else
			{
				if (checked)
				{
					// Pre-check so that a group which would overflow the limit is refused before
					// any buddy changes.
					int groupBuddiesCount = countOffline(group);

					if (currentSelectedCount + groupBuddiesCount > maxAlertCount)
					{
						return true;
					}
				}

				int count = applyGroupState(group, checked, currentSelectedCount);
				if (count == -1)
				{
					return true;
				}
			}
		}

		// Outside groupMode 1 only the group's own flag changes, and no buddies change.
		group.setSelected(checked);
		return false;
	}

	public final int getGroupCount()
	{
		return this.mShowedGroupList.size();
	}

	/**
	 * Out-of-range positions yield null instead of throwing.
	 */
	public final BuddyGroup getGroup(int position)
	{
		if ((position < 0) || (position >= this.mShowedGroupList.size()))
		{
			return null;
		}

		return this.mShowedGroupList.get(position);
	}

	// 자식 선택된 이후에 해당 자식이 선택된 것인지 아닌지 구분하기
	public final boolean isSelectedBuddyOf(Buddy childBuddy)
	{
		Buddy buddy = findBuddy(childBuddy);
		return buddy.isSelected();
	}

	/**
	 * Acts only when a room group exists; it then adds the buddy to the room group and marks its
	 * buddyMap entry selected.
	 */
	public final void selectBuddy(Buddy selectBuddy)
	{
		if ((selectBuddy != null) && (hasRoomGroup()))
		{
			this.mNoteRoomGroup.addBuddy(selectBuddy);
			findBuddy(selectBuddy).setSelected(true);
		}
	}

	public final void deselectBuddy(Buddy destBuddy)
	{
		if ((destBuddy != null) && (hasRoomGroup()))
		{
			// Removal from the room group is by ID, so any Buddy with a matching ID is removed.
			this.mNoteRoomGroup.removeBuddyById(destBuddy.getBuddyID());
			findBuddy(destBuddy).setSelected(false);
		}
	}

	/**
	 * Only buddies in shown groups are found, so a filter that hides a selected buddy also leaves
	 * it out here and out of the limit counts. Duplicates across groups are listed once, by first
	 * appearance.
	 */
	public final ArrayList<Buddy> getSelectedBuddies()
	{
		HashMap checkMap = new HashMap();
		ArrayList buddies = new ArrayList();

		int groupCount = this.mShowedGroupList.size();
		for (int i = 0; i < groupCount; i++)
		{
			BuddyGroup group = getGroup(i);
			if (group != null)
			{
				int buddyCount = group.getBuddyCount();
				for (int j = 0; j < buddyCount; j++)
				{
					Buddy buddy = findBuddy(group.getBuddy(j));
					if ((buddy.isSelected())
							&& (!checkMap.containsKey(buddy.getBuddyID())))
					{
						buddies.add(buddy);
						checkMap.put(buddy.getBuddyID(), Boolean.valueOf(true));
					}
				}
			}
		}

		return buddies;
	}

	/**
	 * Null when no room group exists; otherwise the room group's buddies in their stored order.
	 */
	public final ArrayList<Buddy> getRoomBuddies()
	{
		if (hasRoomGroup())
		{
			int buddyCount = this.mNoteRoomGroup.getBuddyCount();

			ArrayList buddies = new ArrayList(buddyCount);

			for (int i = 0; i < buddyCount; i++)
			{
				buddies.add(this.mNoteRoomGroup.getBuddy(i));
			}

			return buddies;
		}

		return null;
	}

	/**
	 * True when the logged-in user's ID from SettingHelper matches a buddy ID in the room group.
	 */
	public final boolean isCurrentUserInRoom()
	{
		BuddyGroup roomGroup = this.mNoteRoomGroup != null ? this.mNoteRoomGroup.copy() : null;
		if (roomGroup != null)
		{
			ArrayList buddies = roomGroup.getBuddyList();
			if (buddies != null)
			{
				String myId = SettingHelper.getUserInfo(this.context).loginId;

				for (int i = 0; i < buddies.size(); i++)
				{
					Buddy buddy = (Buddy) buddies.get(i);
					if ((buddy != null) && (myId.equals(buddy.getBuddyID())))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	private void setCurrentGroup(BuddyGroup currentGroup)
	{
		if (currentGroup != null)
		{
			this.mCurrentGroup = currentGroup.copy();
		}
	}

	/**
	 * Each call replaces any previous "S" group with a new empty one.
	 */
	private void setSpecialGroup(String unknownGroupName)
	{
		this.mSpecialGroup = new BuddyGroup(
			"S",
			"S", unknownGroupName);
	}

	private void setGroupSnapshot(ArrayList<BuddyGroup> srcList)
	{
		if (srcList != null)
		{
			this.groupList = new ArrayList(srcList.size());
			for (BuddyGroup group : srcList)
			{
				this.groupList.add(group.copy());
			}
		}
	}

	private void setFavoriteGroup(BuddyGroup favoriteGroup)
	{
		if (favoriteGroup != null)
		{
			this.mNateBuddyGroup = favoriteGroup.copy();
		}
	}

	private void ensureUnknownGroup(String unknownName)
	{
		if (!hasUnknownGroup())
		{
			this.mUnKnownGroup = new BuddyGroup("U",
				"U", unknownName);
		}
	}

	/**
	 * For each non-null room buddy that is neither the user nor the master ID, the known buddyMap
	 * entry is used. Otherwise a new Buddy is created, added to buddyMap and put in the unknown
	 * group. Each one is then marked selected and added to the room group, and both groups are
	 * sorted at the end.
	 */
	private void addRoomBuddies(ArrayList<Buddy> buddies)
	{
		if ((buddies == null) || (!hasRoomGroup()))
		{
			return;
		}

		int buddyCount = buddies.size();

		for (int i = 0; i < buddyCount; i++)
		{
			Buddy roomBuddy = buddies.get(i);
			if (roomBuddy == null)
			{
				continue;
			}

			if (TalkShortcutUtils.isSelf(this.context, roomBuddy))
			{
				continue;
			}

			if (TalkShortcutUtils.isMasterId(this.context, roomBuddy.getBuddyID()))
			{
				continue;
			}

			Buddy buddy = findBuddy(roomBuddy);
			if (buddy == null)
			{
				buddy = new Buddy(roomBuddy.getBuddyID(), roomBuddy.getBuddyCMN(),
					roomBuddy.getBuddyName(), roomBuddy.getEmail());
				buddy.setSelected(true);

				HashMap mapCopy = (HashMap) this.buddyMap.clone();
				mapCopy.put(buddy.getBuddyID(), buddy);
				this.buddyMap = ((HashMap) mapCopy.clone());

				this.mUnKnownGroup.addBuddy(buddy);
				if (DebugLog.isLoggingEnabled())
				{
					DebugLog.logDebugInfo("unknown" + this.mUnKnownGroup.toString());
				}

			}
			buddy.setSelected(true);
			this.mNoteRoomGroup.addBuddy(buddy);
		}

		this.mUnKnownGroup.sortBuddies();
		this.mNoteRoomGroup.sortBuddies();

		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugInfo("mUnKnownGroup" + this.mUnKnownGroup.toString());
		}

		if (DebugLog.isLoggingEnabled())
		{
			DebugLog.logDebugInfo("mNoteRoomGroup" + this.mNoteRoomGroup.toString());
		}
	}

	private void setMainGroup(BuddyGroup newBuddyGroup)
	{
		if (newBuddyGroup != null)
		{
			this.mMainGroup = newBuddyGroup.copy();
		}
	}

	private void setSecondGroup(BuddyGroup secondGroup)
	{
		if (secondGroup != null)
		{
			this.mSecondGroup = secondGroup.copy();
		}
	}
}
