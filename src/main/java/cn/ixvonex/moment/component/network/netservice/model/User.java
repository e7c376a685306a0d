/*
 * Holds one user: the account fields as strings, nested profile, counter and location objects, and
 * two invite flags. The fan flag is stored as the text "1" or "0" but is written both as text and
 * as a boolean, so isfans() and the two setIsfans overloads depend on that one encoding. Getters
 * return the stored references, so changing a returned UserDetails or UserExtend changes this
 * user.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class User {

    /**
     * id : 2ce88af42e6e494c8c4450ca23405b45
     * isfans : 0
     * password : null
     * endlogindate : null
     * state : null
     * createdate : null
     * userDetails : {"birthday":null,"userid":"2ce88af42e6e494c8c4450ca23405b45","headportrait":"","fullname":"","sex":null,"mobile":null,"signature":null,"emotionalstate":"","occupation":"","email":"","qqnumber":null,"ofteninfested":null,"footprinttype":"0","isnewbietask":null}
     * userExtend : {"addressnum":"100","commentsnumber":0,"fansnumber":0,"praisenumber":0,"dynamicnumber":11,"followednumber":0,"integralnumber":22,"userbalance":"0.0","coverrewardnum":"0","rewardnum":"0"}
     */

    private String id;
    /**
     * Kept as raw text with a plain getter and setter; toString leaves it out, as it does invite
     * and isInvited.
     */
    private String isnew;

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * invite and isInvited are two independent booleans, each false until set; setting one never
     * touches the other.
     */
    private boolean invite;

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        // Assigns the field isInvited; because the parameter is named differently, no this prefix
        // is needed.
        isInvited = invited;
    }

    private boolean isInvited;

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    /**
     * Stores the text unchanged, so any value other than "1", including "true", makes isfans()
     * return false.
     */
    public void setIsfans(String isfans) {
        this.isfans = isfans;
    }

    private String isfans;
    private String username;
    private String password;
    private String telphone;
    private String endlogindate;
    private String state;
    private String createdate;
    /**
     * birthday : null
     * userid : 2ce88af42e6e494c8c4450ca23405b45
     * headportrait :
     * fullname :
     * sex : null
     * mobile : null
     * signature : null
     * emotionalstate :
     * occupation :
     * email :
     * qqnumber : null
     * ofteninfested : null
     * footprinttype : 0
     * isnewbietask : null
     */

    private UserDetails userDetails;
    /**
     * addressnum : 100
     * commentsnumber : 0
     * fansnumber : 0
     * praisenumber : 0
     * dynamicnumber : 11
     * followednumber : 0
     * integralnumber : 22
     * userbalance : 0.0
     * coverrewardnum : 0
     * rewardnum : 0
     */

    private UserExtend userExtend;

    /**
     * A plain string with a getter and setter; nothing here derives or checks it.
     */
    private String rongyunToken;

    public String getRongyunToken() {
        return rongyunToken;
    }

    /**
     * Returns the location object as set, or null until setUserLocation runs.
     */
    public UserLocation getUserLocation() {
        return userLocation;
    }


    private UserLocation userLocation;

    public String getId() {
        return id;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text gives false, e.g. after
     * setIsfans("yes") it returns false.
     */
    public boolean isfans() {
        return "1".equals(isfans);
    }

    public String getIsfans() {
        return isfans;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getEndlogindate() {
        return endlogindate;
    }

    public String getState() {
        return state;
    }

    public String getCreatedate() {
        return createdate;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public UserExtend getUserExtend() {
        return userExtend;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Encodes true as "1" and false as "0", the pair that isfans() reads correctly; getIsfans then
     * returns that text.
     */
    public void setIsfans(boolean isfans) {
        this.isfans = isfans ? "1" : "0";
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setEndlogindate(String endlogindate) {
        this.endlogindate = endlogindate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public void setUserExtend(UserExtend userExtend) {
        this.userExtend = userExtend;
    }

    public void setRongyunToken(String rongyunToken) {
        this.rongyunToken = rongyunToken;
    }

    public void setUserLocation(UserLocation userLocation) {
        this.userLocation = userLocation;
    }

    @Override
    public String toString() {
        // Nested objects are rendered through their own toString, and a null one prints as null.
        return "User{" +
                "id='" + id + '\'' +
                ", isfans='" + isfans + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", telphone='" + telphone + '\'' +
                ", endlogindate='" + endlogindate + '\'' +
                ", state='" + state + '\'' +
                ", createdate='" + createdate + '\'' +
                ", userDetails=" + userDetails +
                ", userExtend=" + userExtend +
                ", rongyunToken='" + rongyunToken + '\'' +
                ", userLocation=" + userLocation +
                '}';
    }
}
