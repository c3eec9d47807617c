/*
 * Holds one player's ids, name, email, lock flag and a click tally; after construction only the
 * tally can change, and only upward by one per setOneClick call.
 */
package com.seltetix.clickme.model;

public class Player {

    private String id;
    private String idGame, idRival, username, email;
    private boolean locked;
    private int clicks;

    public Player() {

    }

    /**
     * clicks is not a parameter here, so every Player starts at zero clicks whichever constructor
     * builds it.
     */
    public Player(String id, String idGame, String idRival, String username, String email, boolean locked) {
        this.id = id;
        this.idGame = idGame;
        this.idRival = idRival;
        this.username = username;
        this.email = email;
        this.locked = locked;
    }

    public String getId() {
        return id;
    }

    public String getIdGame() {
        return idGame;
    }

    public String getIdRival() {
        return idRival;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getClicks() {
        return clicks;
    }

    /**
     * There is no reset in this class, so a new count needs a new Player.
     */
    public void setOneClick() {
        clicks++;
    }
}
