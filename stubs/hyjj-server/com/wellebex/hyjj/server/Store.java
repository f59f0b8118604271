// Part of the app's server stand-in: its whole state, in memory: customers, sessions, and named
// tables (funds, cards, trades, ...) that the route classes fill and read.
package com.wellebex.hyjj.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** Customers by custId. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Logged-in sessions: token to custId. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();

    public synchronized User addUser(User user) {
        users.put(user.custId, user);
        return user;
    }

    /** The customer whose mobile, certificate number or custId is account, or null. */
    public User findUser(String account) {
        if (account == null) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.mobile) || account.equals(u.certificateNo) || account.equals(u.custId)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session and returns its token. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.custId);
        return token;
    }

    public void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** The customer of a session token, or null when there is no such session. */
    public User session(String token) {
        String custId = token == null ? null : sessions.get(token);
        return custId == null ? null : users.get(custId);
    }

    /** A named table of rows (created empty on first use). */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }
}
