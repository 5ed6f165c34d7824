/*
 * Turns one employee record, delivered as a JSON object, into a set of String fields, and can then
 * copy part of that record into the app-wide preferences. The constructor fills a field only when
 * its key is present and not JSON null, so every field that isn't filled keeps its empty-string
 * default. The getters hand these values back unchanged. setUserDetailsAppPreferences reads them
 * through the getters and writes the usable ones into the preferences object from
 * ApplicationLoader, so it only makes sense on an instance the constructor has already filled. The
 * preferences are the only state the class shares, and it only writes to them, never reads.
 */
package com.application.beans;

import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import unnamed.AppUtils2;
import unnamed.JsonObject;

/**
 * Each field is filled by at most one assignment in the constructor and has no setter, so after
 * construction an instance only changes if code elsewhere reaches its private fields.
 */
public class EmployeeDetail {
    /**
     * This value is written to three preference keys at once (user id, access token and temp user
     * id) when it is non-empty and not the text "null".
     */
    private String EmployeeID = "";
    private String EmployeeName = "";
    private String CountryID = "";
    private String EmployeeMobileNumber = "";
    private String EmployeeEmailAddress = "";
    /**
     * This is a separate key from EmployeeID. Only this one is saved as the user's employee id in
     * preferences, and EmployeeID is the one used as user id and access token.
     */
    private String EmployeeEmployeeID = "";
    private String EmployeeDateOfJoining = "";
    private String EmployeeDateOfBirth = "";
    private String LOBID = "";
    private String LOCID = "";
    private String CCID = "";
    private String EmployeeFunction = "";
    private String EmployeeNewRole = "";
    private String EmployeeBusinessSegment = "";
    private String EmployeeDivision = "";
    private String EmployeeGrade = "";
    private String EmployeeGender = "";
    private String EmployeeProfilePictureURL = "";
    private String EmployeeLoginDeviceType = "";
    private String EmployeeDeviceManufacturer = "";
    /**
     * The MPin reaches preferences only when IsSetMPin parses as boolean true. In every other case
     * the stored MPin is overwritten with an empty string.
     */
    private String EmployeeMPin = "";
    private String EmployeeQRCodeURL = "";
    private String EmployeeType = "";
    private String IsTest = "";
    private String EmployeeLastActivityAt = "";
    private String EmployeeFirstLogin = "";
    /**
     * Held as text. setUserDetailsAppPreferences treats only the exact value "1" as meaning
     * feedback was given.
     */
    private String IsAppFeedbackGiven = "";
    private String EmployeeRegion = "";
    private String EmployeeState = "";
    private String EmployeeCity = "";
    private String EmployeeStoreName = "";
    private String EmployeeAreaTrainerID = "";
    private String EmployeeClusterManagerID = "";
    private String EmployeeBrand = "";
    private String EmployeeBrand1 = "";
    private String EmployeeBrand2 = "";
    private String EmployeeChannel = "";
    /**
     * Saved in preferences under the user-location key.
     */
    private String EmployeeLocation = "";
    private String EmployeeZone = "";
    private String EmployeeManagerEmailAddress = "";
    private String EmployeeBuyerNumber = "";
    private String EmployeeRSM = "";
    private String EmployeeASM = "";
    private String EmployeePOSCode = "";
    private String EmployeeStatus = "";
    /**
     * setUserDetailsAppPreferences reads this value but never stores it. The supervisor written to
     * preferences comes from EmployeeManagerName.
     */
    private String EmployeeSupervisor = "";
    private String EmployeeSubSection = "";
    private String EmployeeStore = "";
    private String EmployeeDataSource = "";
    /**
     * Read with Boolean.parseBoolean, so only "true" in any letter case counts. For example "1" or
     * "yes" parse as false and clear the stored MPin.
     */
    private String IsSetMPin = "";
    /**
     * Stored in preferences as the employee supervisor, even though a separate EmployeeSupervisor
     * field exists.
     */
    private String EmployeeManagerName = "";
    private String EmployeeRole = "";
    private String EmployeeDesignation = "";
    private String IsBlocked = "";
    private String ScorePoints = "";
    private String BadgeName = "";
    private String BadgeImage = "";

    /**
     * Each key is looked up under exactly the field's own name. A key that is missing or holds
     * JSON null leaves the field at "". All assignments share one try block, so an exception stops
     * the rest of the parsing but still yields an object: a null jsonObject throws on the first
     * has call and leaves every field empty. A failing getAsString partway through keeps the
     * values already read, and everything after it stays empty.
     */
    public EmployeeDetail(JsonObject jsonObject) {

        try {
            // The key is checked for presence first, then its value is checked against JSON null,
            // and only then converted. Missing, null and present values each take their own path,
            // and only the last one overwrites the "" default.
            if (jsonObject.has("EmployeeID") && !jsonObject.get("EmployeeID").isJsonNull()) {
                EmployeeID = jsonObject.get("EmployeeID").getAsString();
            }
            if (jsonObject.has("EmployeeName") && !jsonObject.get("EmployeeName").isJsonNull()) {
                EmployeeName = jsonObject.get("EmployeeName").getAsString();
            }
            if (jsonObject.has("CountryID") && !jsonObject.get("CountryID").isJsonNull()) {
                CountryID = jsonObject.get("CountryID").getAsString();
            }
            if (jsonObject.has("EmployeeMobileNumber") && !jsonObject.get("EmployeeMobileNumber").isJsonNull()) {
                EmployeeMobileNumber = jsonObject.get("EmployeeMobileNumber").getAsString();
            }
            if (jsonObject.has("EmployeeEmailAddress") && !jsonObject.get("EmployeeEmailAddress").isJsonNull()) {
                EmployeeEmailAddress = jsonObject.get("EmployeeEmailAddress").getAsString();
            }
            if (jsonObject.has("EmployeeEmployeeID") && !jsonObject.get("EmployeeEmployeeID").isJsonNull()) {
                EmployeeEmployeeID = jsonObject.get("EmployeeEmployeeID").getAsString();
            }
            if (jsonObject.has("EmployeeDateOfJoining") && !jsonObject.get("EmployeeDateOfJoining").isJsonNull()) {
                EmployeeDateOfJoining = jsonObject.get("EmployeeDateOfJoining").getAsString();
            }
            if (jsonObject.has("EmployeeDateOfBirth") && !jsonObject.get("EmployeeDateOfBirth").isJsonNull()) {
                EmployeeDateOfBirth = jsonObject.get("EmployeeDateOfBirth").getAsString();
            }
            // LOBID is the only one of the three ID codes read here that
            // setUserDetailsAppPreferences later stores, as the user's LOB.
            if (jsonObject.has("LOBID") && !jsonObject.get("LOBID").isJsonNull()) {
                LOBID = jsonObject.get("LOBID").getAsString();
            }
            if (jsonObject.has("LOCID") && !jsonObject.get("LOCID").isJsonNull()) {
                LOCID = jsonObject.get("LOCID").getAsString();
            }
            if (jsonObject.has("CCID") && !jsonObject.get("CCID").isJsonNull()) {
                CCID = jsonObject.get("CCID").getAsString();
            }
            if (jsonObject.has("EmployeeFunction") && !jsonObject.get("EmployeeFunction").isJsonNull()) {
                EmployeeFunction = jsonObject.get("EmployeeFunction").getAsString();
            }
            if (jsonObject.has("EmployeeNewRole") && !jsonObject.get("EmployeeNewRole").isJsonNull()) {
                EmployeeNewRole = jsonObject.get("EmployeeNewRole").getAsString();
            }
            if (jsonObject.has("EmployeeBusinessSegment") && !jsonObject.get("EmployeeBusinessSegment").isJsonNull()) {
                EmployeeBusinessSegment = jsonObject.get("EmployeeBusinessSegment").getAsString();
            }
            if (jsonObject.has("EmployeeDivision") && !jsonObject.get("EmployeeDivision").isJsonNull()) {
                EmployeeDivision = jsonObject.get("EmployeeDivision").getAsString();
            }
            if (jsonObject.has("EmployeeGrade") && !jsonObject.get("EmployeeGrade").isJsonNull()) {
                EmployeeGrade = jsonObject.get("EmployeeGrade").getAsString();
            }
            if (jsonObject.has("EmployeeGender") && !jsonObject.get("EmployeeGender").isJsonNull()) {
                EmployeeGender = jsonObject.get("EmployeeGender").getAsString();
            }
            if (jsonObject.has("EmployeeProfilePictureURL") && !jsonObject.get("EmployeeProfilePictureURL").isJsonNull()) {
                EmployeeProfilePictureURL = jsonObject.get("EmployeeProfilePictureURL").getAsString();
            }
            if (jsonObject.has("EmployeeLoginDeviceType") && !jsonObject.get("EmployeeLoginDeviceType").isJsonNull()) {
                EmployeeLoginDeviceType = jsonObject.get("EmployeeLoginDeviceType").getAsString();
            }
            if (jsonObject.has("EmployeeDeviceManufacturer") && !jsonObject.get("EmployeeDeviceManufacturer").isJsonNull()) {
                EmployeeDeviceManufacturer = jsonObject.get("EmployeeDeviceManufacturer").getAsString();
            }
            // The MPin arrives as plain text in the same object as the rest of the profile, and
            // this field keeps it as given.
            if (jsonObject.has("EmployeeMPin") && !jsonObject.get("EmployeeMPin").isJsonNull()) {
                EmployeeMPin = jsonObject.get("EmployeeMPin").getAsString();
            }
            if (jsonObject.has("EmployeeQRCodeURL") && !jsonObject.get("EmployeeQRCodeURL").isJsonNull()) {
                EmployeeQRCodeURL = jsonObject.get("EmployeeQRCodeURL").getAsString();
            }
            if (jsonObject.has("EmployeeType") && !jsonObject.get("EmployeeType").isJsonNull()) {
                EmployeeType = jsonObject.get("EmployeeType").getAsString();
            }
            // Kept as raw text, and nothing in this class reads it after parsing.
            if (jsonObject.has("IsTest") && !jsonObject.get("IsTest").isJsonNull()) {
                IsTest = jsonObject.get("IsTest").getAsString();
            }
            if (jsonObject.has("EmployeeLastActivityAt") && !jsonObject.get("EmployeeLastActivityAt").isJsonNull()) {
                EmployeeLastActivityAt = jsonObject.get("EmployeeLastActivityAt").getAsString();
            }
            if (jsonObject.has("EmployeeFirstLogin") && !jsonObject.get("EmployeeFirstLogin").isJsonNull()) {
                EmployeeFirstLogin = jsonObject.get("EmployeeFirstLogin").getAsString();
            }
            // The feedback flag is copied as text here. Interpreting it happens only in
            // setUserDetailsAppPreferences.
            if (jsonObject.has("IsAppFeedbackGiven") && !jsonObject.get("IsAppFeedbackGiven").isJsonNull()) {
                IsAppFeedbackGiven = jsonObject.get("IsAppFeedbackGiven").getAsString();
            }
            if (jsonObject.has("EmployeeRegion") && !jsonObject.get("EmployeeRegion").isJsonNull()) {
                EmployeeRegion = jsonObject.get("EmployeeRegion").getAsString();
            }
            if (jsonObject.has("EmployeeState") && !jsonObject.get("EmployeeState").isJsonNull()) {
                EmployeeState = jsonObject.get("EmployeeState").getAsString();
            }
            if (jsonObject.has("EmployeeCity") && !jsonObject.get("EmployeeCity").isJsonNull()) {
                EmployeeCity = jsonObject.get("EmployeeCity").getAsString();
            }
            if (jsonObject.has("EmployeeStoreName") && !jsonObject.get("EmployeeStoreName").isJsonNull()) {
                EmployeeStoreName = jsonObject.get("EmployeeStoreName").getAsString();
            }
            if (jsonObject.has("EmployeeAreaTrainerID") && !jsonObject.get("EmployeeAreaTrainerID").isJsonNull()) {
                EmployeeAreaTrainerID = jsonObject.get("EmployeeAreaTrainerID").getAsString();
            }
            if (jsonObject.has("EmployeeClusterManagerID") && !jsonObject.get("EmployeeClusterManagerID").isJsonNull()) {
                EmployeeClusterManagerID = jsonObject.get("EmployeeClusterManagerID").getAsString();
            }
            if (jsonObject.has("EmployeeBrand") && !jsonObject.get("EmployeeBrand").isJsonNull()) {
                EmployeeBrand = jsonObject.get("EmployeeBrand").getAsString();
            }
            if (jsonObject.has("EmployeeBrand1") && !jsonObject.get("EmployeeBrand1").isJsonNull()) {
                EmployeeBrand1 = jsonObject.get("EmployeeBrand1").getAsString();
            }
            if (jsonObject.has("EmployeeBrand2") && !jsonObject.get("EmployeeBrand2").isJsonNull()) {
                EmployeeBrand2 = jsonObject.get("EmployeeBrand2").getAsString();
            }
            if (jsonObject.has("EmployeeChannel") && !jsonObject.get("EmployeeChannel").isJsonNull()) {
                EmployeeChannel = jsonObject.get("EmployeeChannel").getAsString();
            }
            if (jsonObject.has("EmployeeLocation") && !jsonObject.get("EmployeeLocation").isJsonNull()) {
                EmployeeLocation = jsonObject.get("EmployeeLocation").getAsString();
            }
            if (jsonObject.has("EmployeeZone") && !jsonObject.get("EmployeeZone").isJsonNull()) {
                EmployeeZone = jsonObject.get("EmployeeZone").getAsString();
            }
            if (jsonObject.has("EmployeeManagerEmailAddress") && !jsonObject.get("EmployeeManagerEmailAddress").isJsonNull()) {
                EmployeeManagerEmailAddress = jsonObject.get("EmployeeManagerEmailAddress").getAsString();
            }
            if (jsonObject.has("EmployeeBuyerNumber") && !jsonObject.get("EmployeeBuyerNumber").isJsonNull()) {
                EmployeeBuyerNumber = jsonObject.get("EmployeeBuyerNumber").getAsString();
            }
            if (jsonObject.has("EmployeeRSM") && !jsonObject.get("EmployeeRSM").isJsonNull()) {
                EmployeeRSM = jsonObject.get("EmployeeRSM").getAsString();
            }
            if (jsonObject.has("EmployeeASM") && !jsonObject.get("EmployeeASM").isJsonNull()) {
                EmployeeASM = jsonObject.get("EmployeeASM").getAsString();
            }
            if (jsonObject.has("EmployeePOSCode") && !jsonObject.get("EmployeePOSCode").isJsonNull()) {
                EmployeePOSCode = jsonObject.get("EmployeePOSCode").getAsString();
            }
            if (jsonObject.has("EmployeeStatus") && !jsonObject.get("EmployeeStatus").isJsonNull()) {
                EmployeeStatus = jsonObject.get("EmployeeStatus").getAsString();
            }
            if (jsonObject.has("EmployeeSupervisor") && !jsonObject.get("EmployeeSupervisor").isJsonNull()) {
                EmployeeSupervisor = jsonObject.get("EmployeeSupervisor").getAsString();
            }
            if (jsonObject.has("EmployeeSubSection") && !jsonObject.get("EmployeeSubSection").isJsonNull()) {
                EmployeeSubSection = jsonObject.get("EmployeeSubSection").getAsString();
            }
            if (jsonObject.has("EmployeeStore") && !jsonObject.get("EmployeeStore").isJsonNull()) {
                EmployeeStore = jsonObject.get("EmployeeStore").getAsString();
            }
            if (jsonObject.has("EmployeeDataSource") && !jsonObject.get("EmployeeDataSource").isJsonNull()) {
                EmployeeDataSource = jsonObject.get("EmployeeDataSource").getAsString();
            }
            // The raw string is kept here. Turning it into a boolean happens later, so odd values
            // only matter at the moment the preferences are written.
            if (jsonObject.has("IsSetMPin") && !jsonObject.get("IsSetMPin").isJsonNull()) {
                IsSetMPin = jsonObject.get("IsSetMPin").getAsString();
            }
            if (jsonObject.has("EmployeeManagerName") && !jsonObject.get("EmployeeManagerName").isJsonNull()) {
                EmployeeManagerName = jsonObject.get("EmployeeManagerName").getAsString();
            }
            if (jsonObject.has("EmployeeRole") && !jsonObject.get("EmployeeRole").isJsonNull()) {
                EmployeeRole = jsonObject.get("EmployeeRole").getAsString();
            }
            if (jsonObject.has("EmployeeDesignation") && !jsonObject.get("EmployeeDesignation").isJsonNull()) {
                EmployeeDesignation = jsonObject.get("EmployeeDesignation").getAsString();
            }
            if (jsonObject.has("IsBlocked") && !jsonObject.get("IsBlocked").isJsonNull()) {
                IsBlocked = jsonObject.get("IsBlocked").getAsString();
            }
            // Score and badge values are stored the same way as the others, as text with "" when
            // absent. The class does no numeric parsing.
            if (jsonObject.has("ScorePoints") && !jsonObject.get("ScorePoints").isJsonNull()) {
                ScorePoints = jsonObject.get("ScorePoints").getAsString();
            }
            if (jsonObject.has("BadgeName") && !jsonObject.get("BadgeName").isJsonNull()) {
                BadgeName = jsonObject.get("BadgeName").getAsString();
            }
            if (jsonObject.has("BadgeImage") && !jsonObject.get("BadgeImage").isJsonNull()) {
                BadgeImage = jsonObject.get("BadgeImage").getAsString();
            }


        } catch (Exception ex) {
            // The exception is only printed, and the constructor still returns normally. Callers
            // can't tell a fully parsed record from one cut short, apart from the empty fields.
            ex.printStackTrace();
        }
    }

    /**
     * This getter, like the others below, returns the field exactly as the constructor left it: ""
     * when the key was absent, JSON null, or skipped because an earlier key failed.
     */
    public String getBadgeImage() {
        return BadgeImage;
    }

    public String getBadgeName() {
        return BadgeName;
    }

    public String getCCID() {
        return CCID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getEmployeeASM() {
        return EmployeeASM;
    }

    public String getEmployeeAreaTrainerID() {
        return EmployeeAreaTrainerID;
    }

    public String getEmployeeBrand() {
        return EmployeeBrand;
    }

    public String getEmployeeBrand1() {
        return EmployeeBrand1;
    }

    public String getEmployeeBrand2() {
        return EmployeeBrand2;
    }

    public String getEmployeeBusinessSegment() {
        return EmployeeBusinessSegment;
    }

    public String getEmployeeBuyerNumber() {
        return EmployeeBuyerNumber;
    }

    public String getEmployeeChannel() {
        return EmployeeChannel;
    }

    public String getEmployeeCity() {
        return EmployeeCity;
    }

    public String getEmployeeClusterManagerID() {
        return EmployeeClusterManagerID;
    }

    public String getEmployeeDataSource() {
        return EmployeeDataSource;
    }

    public String getEmployeeDateOfBirth() {
        return EmployeeDateOfBirth;
    }

    public String getEmployeeDateOfJoining() {
        return EmployeeDateOfJoining;
    }

    public String getEmployeeDesignation() {
        return EmployeeDesignation;
    }

    public String getEmployeeDeviceManufacturer() {
        return EmployeeDeviceManufacturer;
    }

    public String getEmployeeDivision() {
        return EmployeeDivision;
    }

    public String getEmployeeEmailAddress() {
        return EmployeeEmailAddress;
    }

    public String getEmployeeEmployeeID() {
        return EmployeeEmployeeID;
    }

    public String getEmployeeFirstLogin() {
        return EmployeeFirstLogin;
    }

    public String getEmployeeFunction() {
        return EmployeeFunction;
    }

    public String getEmployeeGender() {
        return EmployeeGender;
    }

    public String getEmployeeGrade() {
        return EmployeeGrade;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeLastActivityAt() {
        return EmployeeLastActivityAt;
    }

    public String getEmployeeLocation() {
        return EmployeeLocation;
    }

    public String getEmployeeLoginDeviceType() {
        return EmployeeLoginDeviceType;
    }

    /**
     * Returns the MPin whether or not IsSetMPin is true. Only setUserDetailsAppPreferences applies
     * that flag.
     */
    public String getEmployeeMPin() {
        return EmployeeMPin;
    }

    public String getEmployeeManagerEmailAddress() {
        return EmployeeManagerEmailAddress;
    }

    public String getEmployeeManagerName() {
        return EmployeeManagerName;
    }

    public String getEmployeeMobileNumber() {
        return EmployeeMobileNumber;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeeNewRole() {
        return EmployeeNewRole;
    }

    public String getEmployeePOSCode() {
        return EmployeePOSCode;
    }

    public String getEmployeeProfilePictureURL() {
        return EmployeeProfilePictureURL;
    }

    public String getEmployeeQRCodeURL() {
        return EmployeeQRCodeURL;
    }

    public String getEmployeeRSM() {
        return EmployeeRSM;
    }

    public String getEmployeeRegion() {
        return EmployeeRegion;
    }

    public String getEmployeeRole() {
        return EmployeeRole;
    }

    public String getEmployeeState() {
        return EmployeeState;
    }

    public String getEmployeeStatus() {
        return EmployeeStatus;
    }

    public String getEmployeeStore() {
        return EmployeeStore;
    }

    public String getEmployeeStoreName() {
        return EmployeeStoreName;
    }

    public String getEmployeeSubSection() {
        return EmployeeSubSection;
    }

    public String getEmployeeSupervisor() {
        return EmployeeSupervisor;
    }

    public String getEmployeeType() {
        return EmployeeType;
    }

    public String getEmployeeZone() {
        return EmployeeZone;
    }

    public String getIsAppFeedbackGiven() {
        return IsAppFeedbackGiven;
    }

    public String getIsBlocked() {
        return IsBlocked;
    }

    /**
     * Returns the raw flag text, not a boolean. Parsing it is left to the caller, as
     * setUserDetailsAppPreferences does with Boolean.parseBoolean.
     */
    public String getIsSetMPin() {
        return IsSetMPin;
    }

    public String getIsTest() {
        return IsTest;
    }

    public String getLOBID() {
        return LOBID;
    }

    public String getLOCID() {
        return LOCID;
    }

    public String getScorePoints() {
        return ScorePoints;
    }

    /**
     * Copies the profile into preferences with one rule for most fields: a value is written only
     * if TextUtils.isEmpty is false for it (it is neither null nor zero-length) and it is not the
     * word "null" in any case. A value that fails the check leaves the earlier stored preference
     * in place rather than clearing it, so values saved for a previous user stay put when the new
     * record lacks them. The MPin, the rate pop-up timestamp and the OTP flag are the exceptions
     * and are always written.
     */
    public void setUserDetailsAppPreferences() {
        try {
            String id, name, mobileNumber, email, empId, role, designation, doj, dob, qrCodeUrl, locationCode, profilePicUrl, supervisor, supervisorId, lob, isFeedbackGiven, userBrand, userStore;
            // All values are taken through the getters, so this method sees exactly what the
            // constructor parsed.
            id = getEmployeeID();
            name = getEmployeeName();
            mobileNumber = getEmployeeMobileNumber();
            email = getEmployeeEmailAddress();
            empId = getEmployeeEmployeeID();
            role = getEmployeeRole();
            designation = getEmployeeDesignation();
            doj = getEmployeeDateOfJoining();
            dob = getEmployeeDateOfBirth();
            qrCodeUrl = getEmployeeQRCodeURL();
            locationCode = getEmployeeLocation();
            profilePicUrl = getEmployeeProfilePictureURL();
            supervisor = getEmployeeManagerName();
            supervisorId = getEmployeeSupervisor();
            lob = getLOBID();
            isFeedbackGiven = getIsAppFeedbackGiven();
            userBrand = getEmployeeBrand();
            userStore = getEmployeeStore();

            // The "null" check also covers servers that send the literal text instead of JSON
            // null. For example, "NULL" fails the equalsIgnoreCase test, so no id is written.
            if (!TextUtils.isEmpty(id) && !id.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserId(id);
                ApplicationLoader.getInstance().getPreferences().setAccessToken(id);
                ApplicationLoader.getInstance().getPreferences().setTempUserId(id);
            }
            if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDisplayName(name);
            }
            // The mobile number is written twice, as the mobile number and as the user name, so
            // both keys always hold the same value after a successful pass.
            if (!TextUtils.isEmpty(mobileNumber) && !mobileNumber.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserMobileNumber(mobileNumber);
                ApplicationLoader.getInstance().getPreferences().setUserName(mobileNumber);
            }
            if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserEmailAddress(email);
            }
            if (!TextUtils.isEmpty(empId) && !empId.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserEmployeeId(empId);
            }
            // The link is stored first and the refresh is called right after it. Both run only
            // when a usable QR link arrived, so an empty link leaves the earlier image link
            // untouched and skips the refresh.
            if (!TextUtils.isEmpty(qrCodeUrl) && !qrCodeUrl.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserQrCodeImageLink(qrCodeUrl);
                AppUtils2.refreshQrCodeImage();
            }
            if (!TextUtils.isEmpty(doj) && !doj.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDoj(doj);
            }
            if (!TextUtils.isEmpty(dob) && !dob.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDob(dob);
            }
            if (!TextUtils.isEmpty(profilePicUrl) && !profilePicUrl.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImageLink(profilePicUrl);
            }
            // The supervisor written here is the manager's name from EmployeeManagerName, not the
            // EmployeeSupervisor value.
            if (!TextUtils.isEmpty(supervisor) && !supervisor.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setEmployeeSupervisor(supervisor);
            }
            if (!TextUtils.isEmpty(userBrand) && !userBrand.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setEmployeeBrand(userBrand);
            }
            if (!TextUtils.isEmpty(userStore) && !userStore.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setEmployeeStore(userStore);
            }
            if (!TextUtils.isEmpty(lob) && !lob.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserLob(lob);
            }
            if (!TextUtils.isEmpty(role) && !role.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserRole(role);
            }
            // This is the one check that compares against a fixed value instead of rejecting
            // "null". Only "1" sets app-rated to true, and "0", "" or "true" leave the preference
            // unchanged. This path never sets it to false.
            if (!TextUtils.isEmpty(isFeedbackGiven) && isFeedbackGiven.equalsIgnoreCase("1")) {
                ApplicationLoader.getInstance().getPreferences().setAppRated(true);
            }
            if (!TextUtils.isEmpty(designation) && !designation.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDesignation(designation);
            }
            // The location comes from the EmployeeLocation field and is stored under the
            // user-location key.
            if (!TextUtils.isEmpty(locationCode) && !locationCode.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserLocation(locationCode);
            }
            // store the current time as the rate pop-up timestamp
            ApplicationLoader.getInstance().getPreferences().setAppRatePopUpTimeStamp(System.currentTimeMillis());
            // This inner try keeps an MPin failure from skipping the OTP flag written after it.
            // Unlike the fields above, this branch always writes. For example, IsSetMPin "True"
            // stores the parsed MPin, while "false", "1" or "" store an empty MPin and erase any
            // saved one.
            try {
                if (Boolean.parseBoolean(getIsSetMPin())) {
                    ApplicationLoader.getInstance().getPreferences().setUserMpin(getEmployeeMPin());
                } else {
                    ApplicationLoader.getInstance().getPreferences().setUserMpin("");
                }
            } catch (Exception e) {
                // The error is only printed, and control goes on to the OTP flag.
                e.printStackTrace();
            }
            // Set to true at the end of every pass that gets this far. An exception earlier in the
            // outer try jumps past this line, so the flag is set only when all the preceding
            // writes finished.
            ApplicationLoader.getInstance().getPreferences().setLoginOtpNotReceived(true);
        } catch (Exception exception) {
            // Only printed, and nothing is rolled back. Preference writes made before the failure
            // stay, and the ones after it never happen, so preferences can end up holding part of
            // the new record mixed with old values.
            exception.printStackTrace();
        }


    }

}
