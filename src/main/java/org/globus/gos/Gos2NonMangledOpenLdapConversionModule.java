package org.globus.gos;

// this class disables the name mangling of the OpenLDAP module.

public class Gos2NonMangledOpenLdapConversionModule extends Gos2OpenLdapConversionModule {
    public Gos2NonMangledOpenLdapConversionModule(String gosInputString) {
        super(gosInputString);
	// Assigned after super() returns, so it overrides the inherited setting.
	mangleNames = false;
    }
}
