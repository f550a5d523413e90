/*
 * Keeps a key and four string fields, all nullable and unchecked. The no-argument constructor
 * leaves every field null, and the full constructor takes its values in declaration order. Each
 * setter changes only its own field, so the object can be filled step by step.
 */
package com.brirelin.mobile.ecocrm.dao;

/**
 * Entity mapped to table "ECOCRM_LOG_RECUP_DEP_COMM".
 */
public class LogRecupDeplacementCommercial {

    /**
     * A Long rather than a long, so an unset key stays null and is distinct from 0.
     */
    private Long id;
    private String dateDebut;
    private String dateFin;
    private String dateSelectionne;
    private String typeSelectionne;

    public LogRecupDeplacementCommercial() {
    }

    public LogRecupDeplacementCommercial(Long id, String dateDebut, String dateFin, String dateSelectionne, String typeSelectionne) {
        this.id = id;
        this.dateDebut = dateDebut;
        this.dateFin = dateFin;
        this.dateSelectionne = dateSelectionne;
        this.typeSelectionne = typeSelectionne;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public String getDateSelectionne() {
        return dateSelectionne;
    }

    public void setDateSelectionne(String dateSelectionne) {
        this.dateSelectionne = dateSelectionne;
    }

    public String getTypeSelectionne() {
        return typeSelectionne;
    }

    public void setTypeSelectionne(String typeSelectionne) {
        this.typeSelectionne = typeSelectionne;
    }
}
