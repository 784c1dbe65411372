/*
 * Holds one user's profile text plus collections for circle membership and time data, exposed
 * through getters only, with no setters. Fields are filled once by the full constructor, while the
 * empty constructor leaves every field null.
 */
package com.norvano.family360.dataModels;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelUser {

    private String userName;
    private String userId;
    private String email;
    private String contactNumber;
    private String imageUrl;

    private HashMap<String, Object> timeInfoUpdated;
    private ArrayList<String> isAMemberOfCircles;
    private HashMap<String, String> unsharingLocationCirclesList;

    public ModelUser() {
    }

    /**
     * The argument order differs from the field order: imageUrl, contactNumber and email come
     * after the two collections. The map and list are stored by reference, so later changes the
     * caller makes to them show through the getters.
     */
    public ModelUser(String userName,
                     String userId,
                     HashMap<String, Object> timeInfoUpdated,
                     ArrayList<String> isAMemberOfCircles,
                     String imageUrl,
                     String contactNumber,
                     String email,
                     String email_verified,
                     String sms_activation,
                     String country_code) {
        this.userName = userName;
        this.userId = userId;
        this.timeInfoUpdated = timeInfoUpdated;
        this.isAMemberOfCircles = isAMemberOfCircles;
        this.imageUrl = imageUrl;
        this.contactNumber = contactNumber;
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it alter
     * this user's data.
     */
    public ArrayList<String> getIsAMemberOfCircles() {
        return isAMemberOfCircles;
    }

    public HashMap<String, Object> getTimeInfoUpdated() {
        return timeInfoUpdated;
    }

    /**
     * Neither constructor assigns this map, so objects built by them return null here.
     */
    public HashMap<String, String> getUnsharingLocationCirclesList() {
        return unsharingLocationCirclesList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
