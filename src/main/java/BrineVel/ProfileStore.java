/*
 * Keeps a local cache mapping profile names to profile data, and talks to the context through
 * "rsbProfile" calls. getProfile and listProfiles send a "get" request and then read the cache.
 * setProfile sends an "update" or "delete" request and leaves the cache alone. loadProfiles is the
 * only code here that writes the cache, replacing it from a response. withFilter makes a sibling
 * store that shares the context but restricts listed names.
 */
package BrineVel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ProfileStore extends ProfileBase implements ProfileSource {
  /**
   * Public and static, so changing it affects the prefix of every store constructed afterwards.
   */
  public static String defaultProfileName = "_profile";
  /**
   * "*" imposes no extra restriction; any other pattern overrides the caller's filter in
   * listProfiles.
   */
  public String profileFilter = "*";
  private RsbContext rsbContext = null;
  private Operation profileStrategy = null;
  /**
   * Keys are names with the "profile:" prefix removed.
   */
  private Hashtable profiles = new Hashtable();

  //---------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------

  public ProfileStore(RsbContext rsbContext) {

    super();

    this.rsbContext = rsbContext;
    prefix = defaultProfileName;
  }

  //---------------------------------------------------------------
  // ProfileSource Methods
  //---------------------------------------------------------------

  @Override
  public ProfileSource withFilter(String filter, boolean value) {

    // The new store starts with an empty cache and keeps only the context and filter.
    ProfileStore mgr = new ProfileStore(rsbContext);
    mgr.profileFilter = filter;
    return mgr;
  }

  @Override
  public String getProfile(String profileName, boolean defaultOnly)
    throws ErrorFactoryException {

    ProfileData requestData = rsbContext.newData();
    // The request names no profile, so the full set is asked for; an absent name then yields null
    // from the cache lookup.
    requestData.put("action", "get");

    ProfileData responseData = rsbContext.newData();
    ProfileData statusData = rsbContext.newData();

    rsbContext.call("rsbProfile", requestData, this, responseData, statusData);

    return (String)profiles.get(profileName);
  }

  @Override
  public void setProfile(String profileName, String profileData)
    throws ErrorFactoryException {

    ProfileData requestData = rsbContext.newData();
    if (profileData == null) {
      requestData.put("action", "delete");
      // The key is still sent, with an empty value, so the request identifies which profile to
      // delete.
      requestData.put("profile:"+profileName, "");
    }
    else {
      requestData.put("action", "update");
      requestData.put("profile:"+profileName, profileData);
    }

    ProfileData responseData = rsbContext.newData();
    ProfileData statusData = rsbContext.newData();

    rsbContext.call("rsbProfile", requestData, this, responseData, statusData);
  }

  @Override
  public Vector listProfiles(String profileFilter, boolean defaultOnly) {

    Vector profileList = new Vector();
    // Effective filter: null becomes "*", and a non-"*" store filter replaces it; for example,
    // store "a*" with caller "b*" lists only names matching "a*".
    if (profileFilter == null) {
      profileFilter = "*";
    }
    if (!this.profileFilter.equals("*")) {
      profileFilter = this.profileFilter;
    }

    // A failed refresh is swallowed, so the names already cached are listed instead.
    try {
      // Refresh the profiles.
      ProfileData requestData = rsbContext.newData();
      requestData.put("action", "get");

      ProfileData responseData = rsbContext.newData();
      ProfileData statusData = rsbContext.newData();

      rsbContext.call("rsbProfile", requestData, this, responseData, statusData);
    }
    catch (Exception ex) {
      // Just return the cached profiles.
    }

    Enumeration pfNames = profiles.keys();
    while (pfNames.hasMoreElements()) {
      String name = (String)pfNames.nextElement();
      if (StringMatcher.matches(name, profileFilter) &&
          StringMatcher.matches(name, this.profileFilter)) {
        profileList.add(name);
      }
    }

    return profileList;
  }

  //---------------------------------------------------------------
  // Callback Methods
  //---------------------------------------------------------------

  @Override
  public void loadProfiles(RsbContext rsbContext,
                           ProfileData response) throws ErrorFactoryException {

    Vector keys = response.keysMatching("profile:*");
    // The cache is cleared before refilling, so profiles missing from the response disappear. For
    // example, the key "profile:main" is stored under "main".
    profiles.clear();
    for (int i = 0; i < keys.size(); i++) {
      String key = (String)keys.elementAt(i);
      String data = response.get(key);
      String name = key.substring("profile:".length());

      profiles.put(name, data);
    }

  }

}
