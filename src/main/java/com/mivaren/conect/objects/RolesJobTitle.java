/*
 * Pairs a numeric role id with role text; toString yields only the text.
 */
package com.mivaren.conect.objects;

public class RolesJobTitle {
	public int Role_ID;
	public String Role;

	public RolesJobTitle(int roleID, String role) {
		Role_ID = roleID;
		Role = role;
	}

	@Override
	public String toString() {
		return Role;
	}
}
