/*
 * Holds one notice, nineteen numbered banner caches and a current banner in package-visible
 * fields. Each numbered banner starts as its own empty ListCache, while notice and currentBanner
 * start null. The private setters keep the held cache when the new one is equal to it, then stamp
 * the update time on whatever cache is held afterwards. The getters for the first to fourth and
 * nineteenth banners, the notice and the current banner are private; those for the fifth to
 * eighteenth are public and final.
 */
package com.drabenia.android.nateon.trend.portalmini;

import com.drabenia.android.nateon.trend.portalmini.model.Cache;
import com.drabenia.android.nateon.trend.portalmini.model.ListCache;
import com.drabenia.android.nateon.trend.portalmini.model.NoticeDetail;

/**
 * Holds the portal's notice and banner data.
 */
public class PortalBannerStore {
    
    /**
     * Starts null; setNotice replaces it by plain assignment, with no equality check and no time
     * stamp.
     */
    NoticeDetail notice = null;
	
	/**
	 * Non-null from construction, so each getter returns an empty ListCache until a setter stores
	 * another cache.
	 */
	Cache bannerFirst = new ListCache();
	Cache bannerSecond = new ListCache();
	Cache bannerThird = new ListCache();
	Cache bannerFourth = new ListCache();
	Cache bannerFifth = new ListCache();
	Cache bannerSixth = new ListCache();
	Cache bannerSeventh = new ListCache();
	Cache bannerEighth = new ListCache();
	Cache bannerNinth = new ListCache();
	Cache bannerTenth = new ListCache();
	Cache bannerEleventh = new ListCache();
	Cache bannerTwelfth = new ListCache();
	Cache bannerThirteenth = new ListCache();
	Cache bannerFourteenth = new ListCache();
	Cache bannerFifteenth = new ListCache();
	Cache bannerSixteenth = new ListCache();
	Cache bannerSeventeenth = new ListCache();
	Cache bannerEighteenth = new ListCache();
	Cache bannerNineteenth = new ListCache();
	
	/**
	 * Starts null; the first setCurrentBanner call stores its argument, because equals against
	 * null returns false.
	 */
	Cache currentBanner = null;

	/**
	 * Nothing beyond the field initializers runs here.
	 */
	PortalBannerStore() {
	}
	
	// Each setter replaces the stored banner if it differs and stamps it with the current time.
	private void setBannerThirteenth(Cache bannerThirteenth) {
		// Equality is decided by the argument's equals, so a null argument throws
		// NullPointerException before any field changes.
		if (!bannerThirteenth.equals(this.bannerThirteenth)) {
            this.bannerThirteenth = bannerThirteenth;
        }
        // The stamp comes after the check: if A is held and an equal B is passed, A stays, B is
        // dropped and A gets the new time.
        this.bannerThirteenth.setUpdateTime(System.currentTimeMillis());
	}
	
	private void setBannerFourteenth(Cache bannerFourteenth) {
		if (!bannerFourteenth.equals(this.bannerFourteenth)) {
            this.bannerFourteenth = bannerFourteenth;
        }
        this.bannerFourteenth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerFifteenth(Cache bannerFifteenth) {
		if (!bannerFifteenth.equals(this.bannerFifteenth)) {
            this.bannerFifteenth = bannerFifteenth;
        }
        this.bannerFifteenth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerSixteenth(Cache bannerSixteenth) {
		if (!bannerSixteenth.equals(this.bannerSixteenth)) {
            this.bannerSixteenth = bannerSixteenth;
        }
        this.bannerSixteenth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerSeventeenth(Cache bannerSeventeenth) {
		if (!bannerSeventeenth.equals(this.bannerSeventeenth)) {
            this.bannerSeventeenth = bannerSeventeenth;
        }
        this.bannerSeventeenth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerEighteenth(Cache bannerEighteenth) {
		if (!bannerEighteenth.equals(this.bannerEighteenth)) {
            this.bannerEighteenth = bannerEighteenth;
        }
        this.bannerEighteenth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerNineteenth(Cache bannerNineteenth) {
		if (!bannerNineteenth.equals(this.bannerNineteenth)) {
            this.bannerNineteenth = bannerNineteenth;
        }
        this.bannerNineteenth.setUpdateTime(System.currentTimeMillis());
	}
	
	private void setCurrentBanner(Cache currentBanner) {
		// Unlike the numbered banners, the held value may still be null here, which makes the
		// check store the argument.
		if (!currentBanner.equals(this.currentBanner)) {
            this.currentBanner = currentBanner;
        }
        // The current banner is re-stamped on every call, even when the argument was equal and
        // nothing was replaced.
        this.currentBanner.setUpdateTime(System.currentTimeMillis());
	}

	private void setNotice(NoticeDetail notice) {
		// Accepts null, which clears the notice.
		this.notice = notice;
	}
	
	private void setBannerFirst(Cache bannerFirst) {
		if (!bannerFirst.equals(this.bannerFirst)) {
            this.bannerFirst = bannerFirst;
        }
        this.bannerFirst.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerSecond(Cache bannerSecond) {
		if (!bannerSecond.equals(this.bannerSecond)) {
            this.bannerSecond = bannerSecond;
        }
        this.bannerSecond.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerThird(Cache bannerThird) {
		if (!bannerThird.equals(this.bannerThird)) {
            this.bannerThird = bannerThird;
        }
        this.bannerThird.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerFifth(Cache bannerFifth) {
		if (!bannerFifth.equals(this.bannerFifth)) {
            this.bannerFifth = bannerFifth;
        }
        this.bannerFifth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerSixth(Cache bannerSixth) {
		if (!bannerSixth.equals(this.bannerSixth)) {
            this.bannerSixth = bannerSixth;
        }
        this.bannerSixth.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerSeventh(Cache bannerSeventh) {
		if (!bannerSeventh.equals(this.bannerSeventh)) {
            this.bannerSeventh = bannerSeventh;
        }
        this.bannerSeventh.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerFourth(Cache bannerFourth) {
		if (!bannerFourth.equals(this.bannerFourth)) {
            this.bannerFourth = bannerFourth;
        }
        this.bannerFourth.setUpdateTime(System.currentTimeMillis());
	}
	/**
	 * The same rules as the other setters hold: the argument must be non-null and the held cache
	 * is re-stamped even when nothing is replaced.
	 */
	private void setBannerEighth(Cache bannerEighth) {
		if (!bannerEighth.equals(this.bannerEighth)) {
            this.bannerEighth = bannerEighth;
        }
        this.bannerEighth.setUpdateTime(System.currentTimeMillis());
	}
	private void setBannerNinth(Cache bannerNinth) {
		if (!bannerNinth.equals(this.bannerNinth)) {
            this.bannerNinth = bannerNinth;
        }
        this.bannerNinth.setUpdateTime(System.currentTimeMillis());
	}
	
	private void setBannerTenth(Cache bannerTenth) {
		if (!bannerTenth.equals(this.bannerTenth)) {
            this.bannerTenth = bannerTenth;
        }
        this.bannerTenth.setUpdateTime(System.currentTimeMillis());
	}
	
	private void setBannerEleventh(Cache bannerEleventh) {
		if (!bannerEleventh.equals(this.bannerEleventh)) {
            this.bannerEleventh = bannerEleventh;
        }
        this.bannerEleventh.setUpdateTime(System.currentTimeMillis());
	}

	private void setBannerTwelfth(Cache bannerTwelfth) {
		if (!bannerTwelfth.equals(this.bannerTwelfth)) {
            this.bannerTwelfth = bannerTwelfth;
        }
        this.bannerTwelfth.setUpdateTime(System.currentTimeMillis());
	}

	// Getters.
	private Cache getCurrentBanner() {
		// Null until setCurrentBanner has stored a banner.
		return currentBanner;
	}

	private NoticeDetail getNotice() {
		return notice;
	}

	private Cache getBannerNineteenth() {
		return bannerNineteenth;
	}

	private Cache getBannerFirst() {
		return bannerFirst;
	}

	private Cache getBannerSecond() {
		return bannerSecond;
	}

	private Cache getBannerThird() {
		return bannerThird;
	}

	private Cache getBannerFourth() {
		return bannerFourth;
	}

	/**
	 * Returns the held reference itself, so changes made through it, such as a new update time,
	 * are seen by the store.
	 */
	public final Cache getBannerFifth() {
		return this.bannerFifth;
	}

	public final Cache getBannerSixth()
	{
		return this.bannerSixth;
	}

	public final Cache getBannerSeventh()
	{
		return this.bannerSeventh;
	}

	public final Cache getBannerEighth()
	{
		return this.bannerEighth;
	}

	public final Cache getBannerNinth()
	{
		return this.bannerNinth;
	}

	public final Cache getBannerTenth()
	{
		return this.bannerTenth;
	}
	
	public final Cache getBannerEleventh()
	{
		return this.bannerEleventh;
	}
	
	public final Cache getBannerTwelfth() {
		return this.bannerTwelfth;
	}

	public final Cache getBannerThirteenth() {
		return this.bannerThirteenth;
	}
	
	public final Cache getBannerFourteenth() {
		return this.bannerFourteenth;
	}
	
	public final Cache getBannerFifteenth() {
		return this.bannerFifteenth;
	}
	
	public final Cache getBannerSixteenth() {
		return this.bannerSixteenth;
	}
	
	public final Cache getBannerSeventeenth() {
		return this.bannerSeventeenth;
	}
	
	public final Cache getBannerEighteenth() {
		return this.bannerEighteenth;
	}
}
