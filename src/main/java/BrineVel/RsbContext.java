package BrineVel;

import java.util.Hashtable;

/**
 * Runs RSB operations in process; rsbProfile keeps the connection profiles in memory.
 */
class RsbContext {
  private final Hashtable<String, String> profiles = new Hashtable<String, String>();

  public ProfileData newData() {
    return new ProfileData();
  }

  /**
   * rsbProfile: action get, update (profile:NAME=DATA) or delete (profile:NAME); the response
   * holds every profile as profile:NAME and is handed to the callback.
   */
  public void call(String operation, ProfileData request, ProfileSource callback, ProfileData response,
                   ProfileData status) throws ErrorFactoryException {
    if (!operation.equals("rsbProfile")) {
      throw ErrorFactory.create(ErrorCategory.CORE, "Unknown operation {0}.", operation);
    }
    String action = request.get("action");
    for (Object key : request.keysMatching("profile:*")) {
      String name = ((String)key).substring("profile:".length());
      if ("update".equals(action)) {
        profiles.put(name, request.get(key));
      } else if ("delete".equals(action)) {
        profiles.remove(name);
      }
    }
    for (String name : profiles.keySet()) {
      response.put("profile:" + name, profiles.get(name));
    }
    callback.loadProfiles(this, response);
  }
}
