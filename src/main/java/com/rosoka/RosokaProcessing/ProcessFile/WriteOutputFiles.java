package com.rosoka.RosokaProcessing.ProcessFile;

import com.rallavo.Tokenizing.RoEntity;
import com.rosoka.PedicateSubjectObject.PredicateSubjectObject;
import com.rosoka.RosokaProcessing.RosokaObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a document's entities and relations as XML; the RDF elements take the shape that the
 * viewer's EventParser2 reads.
 */
public class WriteOutputFiles {

    /**
     * Writes outputDir/endpath_OUT.xml; endpath may start with a separator or be a bare name.
     */
    public void writeFiles(String outputDir, String endpath, RosokaObject rosokaObject) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RosokaObject>\n<entities>\n");
        for (RoEntity entity : rosokaObject.entities) {
            sb.append("<entity type=\"").append(entity.entitytype).append("\" salience=\"").append(entity.salience)
                    .append("\">").append(escape(entity.token)).append("</entity>\n");
        }
        sb.append("</entities>\n");
        // Subject and object each hold one element named by the entity type, as EventParser2
        // reads them.
        for (PredicateSubjectObject pso : rosokaObject.pso) {
            sb.append("<RDF><predicate>").append(escape(pso.predicate)).append("</predicate><subject><")
                    .append(pso.subject.entitytype).append('>').append(escape(pso.subject.token))
                    .append("</").append(pso.subject.entitytype).append("></subject><object><")
                    .append(pso.object.entitytype).append('>').append(escape(pso.object.token))
                    .append("</").append(pso.object.entitytype).append("></object></RDF>\n");
        }
        sb.append("</RosokaObject>\n");
        Files.write(new File(outputDir, endpath + "_OUT.xml").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
