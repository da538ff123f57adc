/*
 * Keeps one on/off display flag per entity type and a popup menu of checkbox items that toggle
 * them. The constructor first sets every flag to true, then builds the menu with every item
 * checked, so flags and checkboxes agree at the start. After that, each checkbox's listener writes
 * its own slot whenever the user toggles it. The flags live in a static array, so every instance
 * reads and writes the same values, and creating a new instance turns all of them back on. Other
 * code opens the menu with showEDCPopupMenu and reads a flag with getEDC_STATE.
 */
package com.rallavo.docview;

import com.rallavo.Tokenizing.TokenDefs;

public class EntityDisplayControl {

    private static final long serialVersionUID = 1905162041950251407L;
    /**
     * Sized to TokenDefs.NUMENTITYTYPES and indexed by entity index. It is static, so the flags
     * are shared by all instances rather than owned by one.
     */
    private static final transient boolean[] EDC_STATE = new boolean[TokenDefs.NUMENTITYTYPES];
    /**
     * The checkbox items, one per entity type, are created and wired in initEDCpopup; each stays
     * tied to a single slot through its own listener.
     */
    private java.awt.CheckboxMenuItem EDCcbPerson;
    private java.awt.CheckboxMenuItem EDCcbOrg;
    private java.awt.CheckboxMenuItem EDCcbPlace;
    private java.awt.CheckboxMenuItem EDCcbAddress;
    private java.awt.CheckboxMenuItem EDCcbDate;
    private java.awt.CheckboxMenuItem EDCcbEmail;
    private java.awt.CheckboxMenuItem EDCcbPhone;
    private java.awt.CheckboxMenuItem EDCcbMoney;
    private java.awt.CheckboxMenuItem EDCcbPercent;
    private java.awt.CheckboxMenuItem EDCcbMeasure;
    private java.awt.CheckboxMenuItem EDCcbIDNum;
    private java.awt.CheckboxMenuItem EDCcbWeapon;
    private java.awt.CheckboxMenuItem EDCcbDrug;
    private java.awt.CheckboxMenuItem EDCcbChemical;
    private java.awt.CheckboxMenuItem EDCcbConveyance;
    private java.awt.CheckboxMenuItem EDCcbDisease;
    private java.awt.CheckboxMenuItem EDCcbURL;
    private java.awt.CheckboxMenuItem EDCcbMisc;
    private java.awt.CheckboxMenuItem EDCcbNP;
    /**
     * Public so callers can attach it to a component; AWT only shows a popup whose parent
     * hierarchy contains the component it is shown on.
     */
    public java.awt.PopupMenu EDCpopupMenu;

    /**
     * Returns whether the given entity type is currently switched on. The index must lie in 0 to
     * NUMENTITYTYPES - 1, or the array access throws ArrayIndexOutOfBoundsException. For example,
     * after the Money item is unchecked, getEDC_STATE(6) returns false.
     */
    public boolean getEDC_STATE(int entityIndex) {
        return EDC_STATE[entityIndex];
    }

    /**
     * Flags are set before the menu is built. CheckboxMenuItem.setState fires no item events, so
     * the checked items built next never write the flags themselves; the two agree only because
     * both start as true.
     */
    public EntityDisplayControl() {
        initEDCstate();
        initEDCpopup();
    }

    /**
     * Opens the menu at the click point, using the event's coordinates relative to the component
     * that received the click.
     */
    public void showEDCPopupMenu(java.awt.event.MouseEvent evt) {
        EDCpopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Turns every slot on, including slots that no checkbox writes, so such a slot stays true from
     * here on. Returns 0 in every case.
     */
    private int initEDCstate() {
        for (int i = 0; i < EDC_STATE.length; i++) {
            EDC_STATE[i] = true;
        }
        return 0;
    }

    /**
     * Each handler maps one checkbox to one slot: SELECTED stores true and DESELECTED stores
     * false. Here, unchecking Person sets slot 0 to false.
     */
    private void EDCcbPersonItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[0] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbOrgItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[1] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbPlaceItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[2] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbAddressItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[3] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    /**
     * Unlike most handlers, this one gets its slot by asking TokenDefs for the index of the name
     * TIMESTAMP instead of using a fixed number, so it follows whatever index TokenDefs assigns.
     */
    private void EDCcbDateItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[TokenDefs.getEntityIndex("TIMESTAMP")] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbEmailItemStateChanged(java.awt.event.ItemEvent evt) {
        // From Email through Misc the fixed slots run on from 4 to 15 in menu order, skipping the
        // Conveyance item, which uses a lookup.
        EDC_STATE[4] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbPhoneItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[5] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbMoneyItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[6] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbPercentItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[7] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbMeasureItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[8] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbIDNumItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[9] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbWeaponItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[10] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbDrugItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[11] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbChemicalItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[12] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbConveyanceItemStateChanged(java.awt.event.ItemEvent evt) {
        // Like TIMESTAMP, this slot comes from a TokenDefs lookup by name.
        EDC_STATE[TokenDefs.getEntityIndex("CONVEYANCE")] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbDiseaseItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[13] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbURLItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[14] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    private void EDCcbMiscItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[15] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    /**
     * The NP item writes slot 41, apart from the run 0 to 15 used by the other fixed-slot
     * handlers; the array needs more than 41 entries for this write to succeed.
     */
    private void EDCcbNPItemStateChanged(java.awt.event.ItemEvent evt) {
        EDC_STATE[41] = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;
    }

    /**
     * Builds the menu in the order the items are added, so Date, labelled TIMESTAMP, sits fifth,
     * after Address. Each of the 19 items goes through the same steps: label it, check it,
     * register an anonymous listener that forwards to its handler, then add it to the menu.
     */
    private void initEDCpopup() {
        EDCpopupMenu = new java.awt.PopupMenu();
        EDCcbPerson = new java.awt.CheckboxMenuItem();
        EDCcbOrg = new java.awt.CheckboxMenuItem();
        EDCcbPlace = new java.awt.CheckboxMenuItem();
        EDCcbAddress = new java.awt.CheckboxMenuItem();
        EDCcbDate = new java.awt.CheckboxMenuItem();
        EDCcbEmail = new java.awt.CheckboxMenuItem();
        EDCcbPhone = new java.awt.CheckboxMenuItem();
        EDCcbMoney = new java.awt.CheckboxMenuItem();
        EDCcbPercent = new java.awt.CheckboxMenuItem();
        EDCcbMeasure = new java.awt.CheckboxMenuItem();
        EDCcbIDNum = new java.awt.CheckboxMenuItem();
        EDCcbWeapon = new java.awt.CheckboxMenuItem();
        EDCcbDrug = new java.awt.CheckboxMenuItem();
        EDCcbChemical = new java.awt.CheckboxMenuItem();
        EDCcbConveyance = new java.awt.CheckboxMenuItem();
        EDCcbDisease = new java.awt.CheckboxMenuItem();
        EDCcbURL = new java.awt.CheckboxMenuItem();
        EDCcbMisc = new java.awt.CheckboxMenuItem();
        EDCcbNP = new java.awt.CheckboxMenuItem();

        EDCpopupMenu.setLabel("Entity Display");

        EDCcbPerson.setLabel("Person");
        // Starts checked, matching the true flag already set by initEDCstate.
        EDCcbPerson.setState(true);
        // The listener runs on user toggles and passes the event to the handler, which reads
        // getStateChange to choose true or false.
        EDCcbPerson.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbPersonItemStateChanged(evt);
            }
        });
        // Entries appear in add order, so moving an add call moves the entry within the menu.
        EDCpopupMenu.add(EDCcbPerson);

        EDCcbOrg.setLabel("Organization");
        EDCcbOrg.setState(true);
        EDCcbOrg.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbOrgItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbOrg);

        EDCcbPlace.setLabel("Place");
        EDCcbPlace.setState(true);
        EDCcbPlace.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbPlaceItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbPlace);

        EDCcbAddress.setLabel("Address");
        EDCcbAddress.setState(true);
        EDCcbAddress.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbAddressItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbAddress);

        // Labelled TIMESTAMP rather than Date, and wired to the handler that looks up its slot by
        // that same name.
        EDCcbDate.setLabel("TIMESTAMP");
        EDCcbDate.setState(true);
        EDCcbDate.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbDateItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbDate);

        EDCcbEmail.setLabel("Email");
        EDCcbEmail.setState(true);
        EDCcbEmail.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbEmailItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbEmail);

        EDCcbPhone.setLabel("Phone");
        EDCcbPhone.setState(true);
        EDCcbPhone.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbPhoneItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbPhone);

        EDCcbMoney.setLabel("Money");
        EDCcbMoney.setState(true);
        EDCcbMoney.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbMoneyItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbMoney);

        EDCcbPercent.setLabel("Percent");
        EDCcbPercent.setState(true);
        EDCcbPercent.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbPercentItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbPercent);

        EDCcbMeasure.setLabel("Measure");
        EDCcbMeasure.setState(true);
        EDCcbMeasure.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbMeasureItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbMeasure);

        EDCcbIDNum.setLabel("IDNum");
        EDCcbIDNum.setState(true);
        EDCcbIDNum.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbIDNumItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbIDNum);

        EDCcbWeapon.setLabel("Weapon");
        EDCcbWeapon.setState(true);
        EDCcbWeapon.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbWeaponItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbWeapon);

        EDCcbDrug.setLabel("Drug");
        EDCcbDrug.setState(true);
        EDCcbDrug.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbDrugItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbDrug);

        EDCcbChemical.setLabel("Chemical");
        EDCcbChemical.setState(true);
        EDCcbChemical.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbChemicalItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbChemical);

        // Conveyance sits between Chemical and Disease in the menu, though its slot comes from a
        // lookup rather than the fixed run.
        EDCcbConveyance.setLabel("Conveyance");
        EDCcbConveyance.setState(true);
        EDCcbConveyance.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbConveyanceItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbConveyance);

        EDCcbDisease.setLabel("Disease");
        EDCcbDisease.setState(true);
        EDCcbDisease.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbDiseaseItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbDisease);

        EDCcbURL.setLabel("URL");
        EDCcbURL.setState(true);
        EDCcbURL.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbURLItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbURL);

        EDCcbMisc.setLabel("Misc");
        EDCcbMisc.setState(true);
        EDCcbMisc.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbMiscItemStateChanged(evt);
            }
        });
        EDCpopupMenu.add(EDCcbMisc);

        // This is the last item in the menu; its handler writes slot 41.
        EDCcbNP.setLabel("NP");
        EDCcbNP.setState(true);
        EDCcbNP.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                EDCcbNPItemStateChanged(evt);
            }
        });
        // After this the menu holds all 19 items and is ready for showEDCPopupMenu.
        EDCpopupMenu.add(EDCcbNP);
    }
}
