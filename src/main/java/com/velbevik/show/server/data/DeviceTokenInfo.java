/*
 * Carries a bundle of settings sent to the device: version counters, display flags, a server date,
 * two plain strings and many lists of icon, banner, promotion and module records. The setters fill
 * the fields and the getters read them back. URLDecode then turns the encoded text in place,
 * decoding the two strings itself and handing each nested record to that record's own URLDecode.
 * URLs and text from these records should be used only after URLDecode has run; running it a
 * second time would decode the two strings again.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class DeviceTokenInfo {
	private String snsheadicon;
	private List<SNSIconInfo> snsicon_v2;
	private List<BannerInfo> scroll;
	private VersionInfo appversion;
	private List<CollegeIconInfo> nsxyicon;
	private HairIconInfo hairicon;
	
	/**
	 * The int fields named with version, ver or show are stored and returned as given; nothing in
	 * this class compares or interprets them.
	 */
	private int textversion;
	
	private int frameversion;
	
	private int hairversion;
	
	private int hairpromotionver;
	
	private int girlpromotionver;
	
	/**
	 * showappbar and shownsxy are ints rather than booleans; what any particular value means is up
	 * to the code that reads them.
	 */
	private int showappbar;
	private int shownsxy;
	private int puzzleversion;
	
	private List<DownloadAppInfo> downloadapp;
	/**
	 * The hairunlockurl accessors sit above the field they use. The setter's name starts with a
	 * lower-case h, so there is no setHairunlockurl method.
	 */
	public String getHairunlockurl() {
		return hairunlockurl;
	}

	public void sethairunlockurl(String hairunlockurl) {
		this.hairunlockurl = hairunlockurl;
	}

	private String hairunlockurl;
    
	public List<DownloadAppInfo> getDownloadapp() {
		return downloadapp;
	}

	public void setDownloadapp(List<DownloadAppInfo> downloadapp) {
		this.downloadapp = downloadapp;
	}

	/**
	 * Like the lists above, these stay null until a setter is called. Getters return the stored
	 * list itself, so a caller's changes to it show up here.
	 */
	private List<DynamicAdInfo> modules;
	private List<ActionUrlInfo> actions;
	private List<PromotionInfo> promotions;
	private List<FunctionInfo> functions;
	private List<BackgroundInfo> background;
	private List<FavouriteInfo> favourite;
	private List<RecommendInfo> recommend;
	private List<GroupIconInfo> groupicon;
	private List<ShareBannerInfo> savesharebanner;
	private int serverdate;
	
	private int makeupversion;
	
	
	public int getTextversion() {
		return textversion;
	}

	public void setTextversion(int textversion) {
		this.textversion = textversion;
	}

	public int getFrameversion() {
		return frameversion;
	}

	public void setFrameversion(int frameversion) {
		this.frameversion = frameversion;
	}

	public int getServerdate() {
		return serverdate;
	}

	public void setServerdate(int serverdate) {
		this.serverdate = serverdate;
	}

	public int getShowappbar() {
		return showappbar;
	}

	public void setShowappbar(int showappbar) {
		this.showappbar = showappbar;
	}

	public int getPuzzleversion() {
		return puzzleversion;
	}

	public void setPuzzleversion(int puzzleversion) {
		this.puzzleversion = puzzleversion;
	}

	public int getMakeupversion() {
		return makeupversion;
	}

	public void setMakeupversion(int makeupversion) {
		this.makeupversion = makeupversion;
	}

	public int getShownsxy() {
		return shownsxy;
	}

	public void setShownsxy(int shownsxy) {
		this.shownsxy = shownsxy;
	}

	public int getGirlpromotionver() {
		return girlpromotionver;
	}

	public void setGirlpromotionver(int girlpromotionver) {
		this.girlpromotionver = girlpromotionver;
	}

	public int getHairversion() {
		return hairversion;
	}

	public void setHairversion(int hairversion) {
		this.hairversion = hairversion;
	}
	
	/**
	 * These accessors are named HairPromotionversion while the field is hairpromotionver; both
	 * read and write that same int.
	 */
	public int getHairPromotionversion() {
		return hairpromotionver;
	}

	public void setHairPromotionversion(int hairpromotionver) {
		this.hairpromotionver = hairpromotionver;
	}

	public HairIconInfo getHairicon() {
		return hairicon;
	}

	public void setHairicon(HairIconInfo hairicon) {
		this.hairicon = hairicon;
	}

	public List<CollegeIconInfo> getNsxyicon() {
		return nsxyicon;
	}

	public void setNsxyicon(List<CollegeIconInfo> nsxyicon) {
		this.nsxyicon = nsxyicon;
	}

	public VersionInfo getAppversion() {
		return appversion;
	}

	public void setAppversion(VersionInfo appversion) {
		this.appversion = appversion;
	}

	public List<DynamicAdInfo> getModules() {
		return modules;
	}

	public void setModules(List<DynamicAdInfo> modules) {
		this.modules = modules;
	}

	public List<ActionUrlInfo> getActions() {
		return actions;
	}

	public void setActions(List<ActionUrlInfo> actions) {
		this.actions = actions;
	}

	public List<PromotionInfo> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<PromotionInfo> promotions) {
		this.promotions = promotions;
	}

	public List<FunctionInfo> getFunctions() {
		return functions;
	}

	public void setFunctions(List<FunctionInfo> functions) {
		this.functions = functions;
	}

	public List<BackgroundInfo> getBackground() {
		return background;
	}

	public void setBackground(List<BackgroundInfo> background) {
		this.background = background;
	}

	public List<FavouriteInfo> getFavourite() {
		return favourite;
	}

	public void setFavourite(List<FavouriteInfo> favourite) {
		this.favourite = favourite;
	}

	public List<RecommendInfo> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<RecommendInfo> recommend) {
		this.recommend = recommend;
	}	
	
	
	/**
	 * The accessors use a capital I (GroupIcon) while the field is groupicon.
	 */
	public List<GroupIconInfo> getGroupIcon() {
		return groupicon;
	}

	public void setGroupIcon(List<GroupIconInfo> groupicon) {
		this.groupicon = groupicon;
	}	
	
	
	public List<ShareBannerInfo> getSavesharebanner() {
		return savesharebanner;
	}

	public void setSavesharebanner(List<ShareBannerInfo> savesharebanner) {
		this.savesharebanner = savesharebanner;
	}	
	
	

	public List<SNSIconInfo> getSnsicon_v2() {
		return snsicon_v2;
	}

	public void setSnsicon_v2(List<SNSIconInfo> snsicon_v2) {
		this.snsicon_v2 = snsicon_v2;
	}

	public List<BannerInfo> getScroll() {
		return scroll;
	}

	public void setScroll(List<BannerInfo> scroll) {
		this.scroll = scroll;
	}

	public String getSnsheadicon() {
		return snsheadicon;
	}

	public void setSnsheadicon(String snsheadicon) {
		this.snsheadicon = snsheadicon;
	}


	/**
	 * Only hairunlockurl and snsheadicon are decoded directly, each replaced by what
	 * RPCClient.urlDecode returns; the remaining text lives in nested records. downloadapp and
	 * recommend are never visited, so their contents stay as received.
	 */
	public void URLDecode() {
		hairunlockurl = RPCClient.urlDecode(hairunlockurl);
		// hairicon and appversion are single objects, so a null check is all they need before
		// delegating.
		if (hairicon != null)
			hairicon.URLDecode();
		
		if (appversion != null)
			appversion.URLDecode();
		
		// Every list follows the same pattern: a null list is skipped, a null entry is skipped,
		// and each other entry decodes its own fields in place, in list order.
		if (nsxyicon != null)
		{
			for (int i=0;i<nsxyicon.size();i++)
			{
				CollegeIconInfo info = nsxyicon.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
        if (modules != null)
        {
            for (int i=0;i<modules.size();i++)
            {
            	DynamicAdInfo info = modules.get(i);
                if (info != null)
                {
                	info.URLDecode();
                }
            }
        }
        
        if (actions != null)
        {
            for (int i=0;i<actions.size();i++)
            {
            	ActionUrlInfo info = actions.get(i);
                if (info != null)
                {
                	info.URLDecode();
                }
            }
        }

        if (promotions != null)
        {
            for (int i=0;i<promotions.size();i++)
            {
            	PromotionInfo info = promotions.get(i);
                if (info != null)
                {
                	info.URLDecode();
                }
            }
        }
        
        if (functions != null)
        {
            for (int i=0;i<functions.size();i++)
            {
            	FunctionInfo info = functions.get(i);
                if (info != null)
                {
                	info.URLDecode();
                }
            }
        }
        
		if (background != null)
		{
			for (int i=0;i<background.size();i++)
			{
				BackgroundInfo info = background.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		if (favourite != null)
		{
			for (int i=0;i<favourite.size();i++)
			{
				FavouriteInfo info = favourite.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		if (groupicon != null)
		{
			for (int i=0;i<groupicon.size();i++)
			{
				GroupIconInfo info = groupicon.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		
		if (savesharebanner != null)
		{
			for (int i=0;i<savesharebanner.size();i++)
			{
				ShareBannerInfo info = savesharebanner.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		
		if (snsicon_v2 != null)
		{
			for (int i=0;i<snsicon_v2.size();i++)
			{
				SNSIconInfo info = snsicon_v2.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}

		if (scroll != null)
		{
			for (int i=0;i<scroll.size();i++)
			{
				BannerInfo info = scroll.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		// snsheadicon is decoded last. Its order relative to the lists does not matter, because no
		// step reads another step's result.
		snsheadicon = RPCClient.urlDecode(snsheadicon);
	}	
}
