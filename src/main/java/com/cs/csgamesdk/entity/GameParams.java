/*
 * Plain holder for the game's init values, read through getters; GiftsAdapter, for example, sends
 * getGameId as a request parameter.
 */
package com.cs.csgamesdk.entity;

/**
 * 游戏初始化参数
 */
public class GameParams {

    private String gameId;
    /**
     * game and gameId are separate fields; the gift claim request in GiftsAdapter sends gameId.
     */
    private String game;
    private String referer;
    /**
     * union and ad_param have getters but no setters, and nothing in this class assigns them.
     */
    private String union;
    private String ad_param;
    private String developerServer;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getUnion() {
        return union;
    }

    public String getAd_param() {
        return ad_param;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }
}

