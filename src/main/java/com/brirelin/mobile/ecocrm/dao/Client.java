/*
 * Plain data holder for one client row. id is the local SQLite row key and stays null until
 * ClientDao inserts the entity, while clefClient and nomClient are stored columns.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_CLIENT".
 */
public class Client {

    private Long id;
    private int clefClient;
    private String nomClient;

    public Client() {
    }

    public Client(Long id, int clefClient, String nomClient) {
        this.id = id;
        this.clefClient = clefClient;
        this.nomClient = nomClient;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefClient() {
        return clefClient;
    }

    public void setClefClient(int clefClient) {
        this.clefClient = clefClient;
    }

    public String getNomClient() {
        return nomClient;
    }

    public void setNomClient(String nomClient) {
        this.nomClient = nomClient;
    }

    /**
     * Returns only the name, so adapters that show toString display the client name.
     */
    @Override
    public String toString() {
        return nomClient;
    }
}
