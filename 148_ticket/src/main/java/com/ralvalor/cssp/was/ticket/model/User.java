package com.ralvalor.cssp.was.ticket.model;

/**
 * A login user as AuthServiceImpl reads it (ticket and fail-count keys by id, message texts).
 */
public class User {

    private long id;
    private String name;
    private String email;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
