/*
 * Reads, writes and lists named profiles and loads them from an RSB response; withFilter returns a
 * source set with a named boolean filter.
 */
package BrineVel;

import java.util.Vector;

interface ProfileSource {
  ProfileSource withFilter(String filter, boolean value);

  String getProfile(String profileName, boolean defaultOnly) throws ErrorFactoryException;

  void setProfile(String profileName, String profileData) throws ErrorFactoryException;

  Vector listProfiles(String profileFilter, boolean defaultOnly);

  void loadProfiles(RsbContext rsbContext, ProfileData response) throws ErrorFactoryException;
}
