package com.rallavo.svshematool;

import com.rallavo.Tokenizing.TokenDefs;
import com.rosoka.RosokaProperties.RProps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SVschemaTool {

    private final HashMap<String, SVDefinition> svdlist = new HashMap<String, SVDefinition>();
    private final String lxbasepath;

    public SVschemaTool(String path) {
        lxbasepath = path;
    }

    public SVschemaTool() {
        lxbasepath = RProps.getLxbasedir();
    }

    public void generateSVschema() {
        ParseTokenDefs lsvt = readConfigFile();
        setSVDHMList(TokenDefs.svhash);
        // without a TokenDefs.xml only the defaults from svhash are used
        if (lsvt != null) {
            setSVDList(SVEnum.ENTITY, lsvt.svs, lsvt.ats);
        }
        writeSVschema();
    }

    private void setSVDHMList(HashMap<String, Integer> svhash) {
        Iterator<Map.Entry<String, Integer>> itr = svhash.entrySet().iterator();
        while (itr.hasNext()) {
            SVDefinition svdef = new SVDefinition();
            svdef.name = itr.next().getKey();
            svdlist.put(svdef.name, svdef);
        }
    }

    private void setSVDList(SVEnum type, ArrayList<SvTypeHolder> lsvtarray, ArrayList<AttributeDef> ats) {
        //translate loaded array to hash map
        for (int i = 0; i < lsvtarray.size(); i++) {
            SvTypeHolder st = lsvtarray.get(i);
            SVDefinition svdef = svdlist.get(st.Label);
            if (svdef == null) {
                svdef = new SVDefinition();
            }
            svdef.name = st.Label;
            svdef.type = type;
            if (st.Description.equals(st.Label)) {
                svdef.description = "";
            } else {
                svdef.description = st.Description;
            }
            for (int j = 0; j < ats.size(); j++) {
                AttributeDef atdef = ats.get(j);
                if (atdef.svtype.equals(svdef.name)) {
                    svdef.attdefaults.add(new AttValuePair(atdef.attname, atdef.defaultvalue));
                }
            }
            svdlist.put(svdef.name, svdef);
        }
    }

    private ParseTokenDefs readConfigFile() {
        String filename = lxbasepath + "/conf/TokenDefs.xml";
        Logger.getLogger(SVschemaTool.class.getName()).log(Level.INFO, "Loading Tokendefs file: {0}", filename);
        File f = new File(filename);
        if (!f.exists()) {
            Logger.getLogger(SVschemaTool.class.getName()).log(Level.WARNING, "Unable to find TokenDefs.xml at: {0}  ->trying conf directory", filename);
            filename = "conf/TokenDefs.xml";
            f = new File(filename);
            if (!f.exists()) {
                Logger.getLogger(SVschemaTool.class.getName()).log(Level.SEVERE, "Unable to find TokenDefs.xml at: {0}  -> using defualts", filename);
                return null;
            }
        }
        ParseTokenDefs lsvt = new ParseTokenDefs();
        lsvt.loadSVtypesFile(f.getAbsolutePath());
        return lsvt;
    }

    private void writeSVschema() {
        //** try to make backup copy at svType_last.xsd
        String fn = lxbasepath + "/xsd/svType.xsd";
        String fnlast = lxbasepath + "/xsd/svType_last.xsd";
        File xsdfile = new File(fn);
        if (xsdfile.exists()) {
            Logger.getLogger(SVschemaTool.class.getName()).log(Level.INFO, "Found old svType.xxd at:{0} \nsaving to:{1}", new Object[]{fn, fnlast});
            File fnlastfile = new File(fnlast);
            try {
                Files.move(xsdfile.toPath(), fnlastfile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ex) {
                try {
                    Logger.getLogger(SVschemaTool.class.getName()).log(Level.WARNING, "Unable to write svType_last.xxd at:{0}", new Object[]{fnlastfile.getCanonicalPath()});
                    Logger.getLogger(SVschemaTool.class.getName()).log(Level.WARNING, "Unable to write svType_last.xxd had exception {0}", ex.getMessage());
                } catch (IOException exp) {
                    Logger.getLogger(SVschemaTool.class.getName()).log(Level.SEVERE, null, exp);
                }
            }
            //** write new
            try {
                FileOutputStream fos = new FileOutputStream(fn);
                try (OutputStreamWriter os = new OutputStreamWriter(fos, Charset.forName("UTF-8"))) {
                    //Save File header
                    os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                    os.write("<!--\n***   GENERATED FROM TokenDefs.xml - DO NOT EDIT   ***\n***         EDIT ../conf/TokenDefs.xml INSTEAD     *** -->\n\n");
                    os.write("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n    <xsd:group name=\"svGroup\">\n        <xsd:choice>\n");
                    //Save File Body
                    StringBuilder sb = new StringBuilder();
                    Iterator<SVDefinition> iterator = svdlist.values().iterator();
                    while (iterator.hasNext()) {
                        SVDefinition svdef = iterator.next();
                        sb.replace(0, sb.length(), "");
                        sb.append("\t    <xsd:element name=\"");
                        sb.append(svdef.name).append("\"  minOccurs=\"0\" maxOccurs=\"1\">\n");
                        if (!svdef.attdefaults.isEmpty()) {
                            sb.append("\t\t<xsd:complexType>\n");
                            Iterator<AttValuePair> itr = svdef.attdefaults.iterator();
                            while (itr.hasNext()) {
                                AttValuePair atvp = itr.next();
                                sb.append("\t\t    <xsd:attribute name=\"");
                                sb.append(atvp.getAttname());
                                sb.append("\" default=\"");
                                sb.append(escape(atvp.getAttvalue()));
                                sb.append("\">\n");
                                sb.append("\t\t\t<xsd:simpleType>\n\t\t\t    <xsd:restriction base=\"xsd:string\">\n\t\t\t\t<xsd:maxLength value=\"255\" />\n\t\t\t    </xsd:restriction>\n\t\t\t</xsd:simpleType>\n");
                                sb.append("\t\t    </xsd:attribute>\n");
                            }
                            sb.append("\t\t</xsd:complexType>\n");
                        }
                        sb.append("\t    </xsd:element>\n");
                        os.append(sb);
                    }
                    os.flush();
                    os.append("</xsd:choice>    </xsd:group>\n\n<xsd:complexType name=\"svType\">\n     <xsd:sequence maxOccurs=\"unbounded\">\n       <xsd:group ref=\"svGroup\"/>\n     </xsd:sequence>\n</xsd:complexType>\n</xsd:schema>");
                    os.flush();
                }
                fos.close();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(SVschemaTool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(SVschemaTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            Logger.getLogger(SVschemaTool.class.getName()).log(Level.INFO, "Path to svType.xxd at:{0} \n is not consistent with the LxBase\n file will not be writen", new Object[]{fn});
        }
    }

    protected void writeTokenDefs() {
        try {
            FileOutputStream fos = new FileOutputStream("TokenDefs.xml");
            try (OutputStreamWriter os = new OutputStreamWriter(fos, Charset.forName("UTF-8"))) {
                //Save File header
                os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                os.write("<svTypes>\n");
                //Save File Body
                for (SVEnum etype : SVEnum.values()) {
                    os.append("    <" + etype.name().toLowerCase(Locale.ROOT) + ">\n");
                    StringBuilder sb = new StringBuilder();
                    Iterator<Map.Entry<String, SVDefinition>> itr = svdlist.entrySet().iterator();
                    while (itr.hasNext()) {
                        SVDefinition svdef = itr.next().getValue();
                        if (svdef.type == etype) {
                            sb.replace(0, sb.length(), "");
                            sb.append("\t<");
                            sb.append(svdef.name);
                            if (!svdef.attdefaults.isEmpty()) {
                                for (int j = 0; j < svdef.attdefaults.size(); j++) {
                                    AttValuePair atvp = svdef.attdefaults.get(j);
                                    sb.append(" ").append(atvp.attname).append("=\"").append(escape(atvp.attvalue)).append("\"");
                                }
                            }
                            sb.append(">").append(escape(svdef.description)).append("</").append(svdef.name).append(">\n");
                            os.append(sb);
                        }
                    }
                    os.append("    </" + etype.name().toLowerCase(Locale.ROOT) + ">\n");
                }
                os.flush();
                os.append("</svTypes>");
                os.flush();
            }
            fos.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SVschemaTool.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SVschemaTool.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Escapes a value for XML text or a double-quoted attribute; null stays "null".
     */
    private static String escape(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) {
        SVschemaTool svt = new SVschemaTool();
        svt.generateSVschema();
    }
}
