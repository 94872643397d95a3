/*
 * Exposes one public static final string, DEVELOPER_KEY, for code that needs a developer API key.
 */
package com.alnera.utils;

public class DeveloperKey {

  // TODO: Change this to your Google Developer Console API Key.
  public static final String DEVELOPER_KEY = "YOUR_API_KEY";

}
