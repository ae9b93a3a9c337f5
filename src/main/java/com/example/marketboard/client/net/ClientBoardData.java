package com.example.marketboard.client.net;

/**
 * What the client data of both boards hold beside their lists: the board's sound setting from its
 * config and the last reply message.
 */
public abstract class ClientBoardData {
    public boolean soundEnabled;
    public String message = "";
}
