/*
 * A reward count with a list of users, each held in the static nested RewardUser.
 */
package com.alsano.mrht.net.bean;

import java.util.List;

public class RewardInfo {
    public int count;
    public List<RewardUser> data;

    public static class RewardUser{
        public Long userId;
        public String userHead;
    }
}
