/*
 * One leaderboard row: a user's id, point total and rank.
 */
package com.galvotor.api.dto;

@SuppressWarnings("unused")
public class LeaderboardDTO {
    public long userId;
    public long points;
    public int rank;
}
