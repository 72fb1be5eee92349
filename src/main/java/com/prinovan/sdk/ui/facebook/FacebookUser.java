/*
 * Mutable holder for Facebook profile fields, with the raw JSON response kept beside the parsed
 * strings.
 */
package com.prinovan.sdk.ui.facebook;

import org.json.JSONObject;

public class FacebookUser {
    public String facebookID;
    public String token_for_business;
    public String email;
    public String name;
    public String birthday;
    public String gender;
    public String coverPicUrl;
    public String about;
    public String bio;
    public JSONObject response;
}
