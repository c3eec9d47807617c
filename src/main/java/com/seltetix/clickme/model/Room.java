/*
 * Plain data holder for a room: its id, a username, and a rival's id and username, each with a
 * getter and setter.
 */
package com.seltetix.clickme.model;

public class Room {

    private String id;
    private String username, idRival, usernameRival;

    /**
     * The empty constructor lets reflection-based mappers, such as Firebase's getValue, create an
     * instance and then fill it through the setters.
     */
    public Room() {

    }

    public Room(String id, String username, String idRival, String usernameRival) {
        this.id = id;
        this.username = username;
        this.idRival = idRival;
        this.usernameRival = usernameRival;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdRival() {
        return idRival;
    }

    public void setIdRival(String idRival) {
        this.idRival = idRival;
    }

    public String getUsernameRival() {
        return usernameRival;
    }

    public void setUsernameRival(String usernameRival) {
        this.usernameRival = usernameRival;
    }
}
