/*
 * Serializable project summary with id, name, role, dates and client details, all kept as strings.
 */
package com.mivaren.conect.objects;

import java.io.Serializable;

public class ProfileProject implements Serializable {
    private static final long serialVersionUID = 6661108509416664221L;

    public String Project_ID;
    public String Project_Name;
    public String Role, start_date, end_date, Client_Name, End_Client_Location;
}
