/*
 * Names of the top-level database nodes, such as players.
 */
package com.seltetix.clickme.firebase;

public class References {

    // Collections
    public static final String PLAYERS = "players";
    public static final String ROOMS = "rooms";
    public static final String GAMES = "games";
}
