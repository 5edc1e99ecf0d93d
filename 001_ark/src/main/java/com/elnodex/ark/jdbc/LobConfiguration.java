package com.elnodex.ark.jdbc;

/**
 * Empty class with no members.
 */
public class LobConfiguration {

}
