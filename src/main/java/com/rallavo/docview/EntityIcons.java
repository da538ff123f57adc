/*
 * Loads one icon per entity type from classpath resources into a static array indexed by TokenDefs
 * entity index, and hands them out through the static getImage. Building an instance runs
 * loadIcons, which reloads every icon into the shared array. Until then, and for any index that
 * gets no icon, getImage returns null.
 */
package com.rallavo.docview;

import com.rallavo.Tokenizing.TokenDefs;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class EntityIcons {

    public EntityIcons() {
        loadIcons();
    }

    /**
     * Shared by all instances and sized to NUMENTITYTYPES; slots without an icon stay null.
     */
    private static BufferedImage[] image = new BufferedImage[TokenDefs.NUMENTITYTYPES];

    /**
     * Returns the cached icon for an entity index, or null if that slot was never filled.
     */
    public static BufferedImage getImage(int index) {
        return image[index];
    }

    /**
     * Fills slot i from a resource path resolved by the class loader. Only IOException is caught
     * and logged, leaving the slot unchanged; ImageIO.read returns null when no reader can decode
     * the data.
     */
    private void getImage(int i, String path) {
        // Locate the image resource
        URL url = this.getClass().getClassLoader().getResource(path);
        try {
            image[i] = ImageIO.read(url);
        } catch (IOException ex) {
            Logger.getLogger(EntityIcons.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void loadIcons() {
        getImage(TokenDefs.getEntityIndex("PERSON"), "images/PERSON.png");
        getImage(TokenDefs.getEntityIndex("ORG"), "images/ORG.png");
        getImage(TokenDefs.getEntityIndex("PLACE"), "images/PLACE.png");
        getImage(TokenDefs.getEntityIndex("ADDRESS"), "images/ADDRESS.png");
        getImage(TokenDefs.getEntityIndex("EMAIL"), "images/EMAIL.png");
        getImage(TokenDefs.getEntityIndex("PHONE"), "images/PHONE.png");
        getImage(TokenDefs.getEntityIndex("MONEY"), "images/MONEY.png");
        getImage(TokenDefs.getEntityIndex("PERCENT"), "images/PERCENT.png");
        getImage(TokenDefs.getEntityIndex("MEASURE"), "images/MEASURE.png");
        getImage(TokenDefs.getEntityIndex("IDNUM"), "images/IDNUM.png");
        getImage(TokenDefs.getEntityIndex("WEAPON"), "images/WEAPON.png");
        getImage(TokenDefs.getEntityIndex("DRUG"), "images/DRUG.png");
        getImage(TokenDefs.getEntityIndex("CHEMICAL"), "images/CHEMICAL.png");
        getImage(TokenDefs.getEntityIndex("CONVEYANCE"), "images/CONVEYANCE.png");
        getImage(TokenDefs.getEntityIndex("DISEASE"), "images/DISEASE.png");
        getImage(TokenDefs.getEntityIndex("URL"), "images/URL.png");
        getImage(TokenDefs.getEntityIndex("MISC"), "images/MISC.png");
        // The NP icon goes to the slot TokenDefs gives for SalientPhrase, and DATE.png to the
        // TIMESTAMP slot.
        getImage(TokenDefs.getEntityIndex("SalientPhrase"), "images/NP.png");
        getImage(TokenDefs.getEntityIndex("TIMESTAMP"), "images/DATE.png");
    }
}
