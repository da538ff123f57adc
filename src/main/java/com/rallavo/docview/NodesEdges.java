package com.rallavo.docview;

import com.rallavo.Tokenizing.TokenDefs;

import java.awt.Dimension;
import java.util.Locale;

/*
this is just a structure to hold nodes and edges
 a node is a universal entity type, phone, email, etc
 an edge is a link between entity types labeled with functional rdf
 */
public class NodesEdges {
    static final int MAXNODES = 2000;
    static final int MAXEDGES = 2000;

    static int nnodes = 0;
    static int centernode =0;
    static Node[] nodes = new Node[MAXNODES];
    static int nedges;
    private static int expectednodes = 1;
    static Edge[] edges = new Edge[MAXEDGES];
    static Dimension d = new Dimension();
    static int center_x = 200;
    static int center_y = 200;
    public static void setGraphDiminsion(Dimension dset)
    {
        d=dset;
        center_x = d.width/2;
        center_y = d.height/2;
    }
    public static void reset()
    {
        nnodes = 0;
        centernode =0;
        nodes = new Node[MAXNODES];
        nedges = 0;
        edges = new Edge[MAXEDGES];
     }

    public static void destroyNodeEdges()
    {
        reset();
    }
    /**
     * Adds an edge between the subject and object nodes, creating the nodes as needed.
     * @param predicate e.g. "parent"
     * @param subject   e.g. "john"
     * @param subjecttype e.g. "person"
     * @param object      e.g. "bill"
     * @param objecttype  e.g. "person"
     */
    public static void parseRDF(String predicate, String subject, String subjecttype, String object, String objecttype)
    {
        addEdge(predicate, subject, subjecttype, object, objecttype, 50);
    }

    public static void centerNode()
    {
        Node n = nodes[centernode];
        n.x = d.width / 2d;
        n.y = d.height / 2d;
        // Fixed nodes are skipped by shakeNodes and scrambleNodes.
        n.fixed = true;
        n.setCenter(true);
    }

    public static void setCenter(String center, int index)
    {
        if (center != null)
        {
            // Stored labels are lower case; a label that names no node leaves the center as it was.
            int found = findNode(center.toLowerCase(Locale.ROOT),index);
            if (found >= 0)
            {
                centernode = found;
                centerNode();
            }
        }
    }


    /**
     * Sets the expected node count used to spread new nodes around a circle.
     */
    static void setPossibleNodes(int size) {
        expectednodes = size;
    }

    public void shakeNodes() {
        for (int i = 0; i < nnodes; i++) {
            Node n = nodes[i];
            if (!n.fixed) {
                n.x += 80 * Math.random() - 40;
                n.y += 80 * Math.random() - 40;
            }
        }
    }

    public static void resetNodes() {
        Node n = nodes[0];

        double radius = d.width / 2d;
        if(d.height<d.width)
            radius = d.height/2d;
        // The radius is half the smaller side less a 30 pixel margin, so 800x600 gives 270.
        radius-=30;
        n.x = center_x;
        n.y = center_y;
        for (int i = 1; i < nnodes; i++) {
            n = nodes[i];

            // Node 0 stays at the center and the others are spaced evenly. For example, with
            // nnodes 5, node 1 is at -18 degrees and node 2 at 54.
            double angle = (360d/nnodes) * i - 90;

            angle = (angle * 2 * Math.PI)/360;

            double x = radius * Math.cos( angle );
            double y = radius * Math.sin( angle );
            n.x = x+center_x;
            n.y = y+center_y;
        }
    }
    public static int findNode(String lbl, int nodetype)
    {
        for(int i=0;i<nnodes;i++)
        {
            if((nodes[i].entityIndex == nodetype)&& nodes[i].nodelabel.equals(lbl)) return i;
        }
        return -1;
    }
    public static int findEdge(int from,int to)
    {
        for(int i=0;i<nedges;i++)
        {
            // Direction is ignored, so a reverse link reuses the same edge.
            if(edges[i].from == from && edges[i].to==to) return i;
            if(edges[i].to == from && edges[i].from==to) return i;
        }
        return -1;
    }
    

    public static int addNode(String label, String entitytype) {
        // Stored labels are always lower case, so findNode only matches lower-case text.
        String lbl = label.toLowerCase(Locale.ROOT);
        if (nnodes >= MAXNODES - 1) {
            return -1; // max possible
        }
        int nodetype = TokenDefs.getEntityIndex(entitytype);
        if(nodetype<0) return -1;

        int i = findNode(lbl,nodetype);
        if (i >= 0) return i; //found

        Node n = new Node();
        double radius = center_x/2 - 10;
        // Nodes are spread around a circle of radius center_x/2 - 10 by creation order. For
        // example, with center_x 200 the radius is 90; with expectednodes 4, node 0 sits at -90
        // degrees (straight up on screen) and node 1 at 0 degrees (to the right).
        double angle = (360d / expectednodes) * nnodes - 90;
        angle = (angle * 2 * Math.PI)/360;
        double x = radius * Math.cos(angle);
        double y = radius * Math.sin(angle);
        n.x = x + center_x;
        n.y = y + center_y;
        n.nodelabel = lbl;
        n.entityIndex = nodetype;
        n.img = EntityIcons.getImage(nodetype);
        nodes[nnodes] = n;
        return nnodes++;
    }
 public static void addEdge(String predicate, String from,String fromtype,String to, String totype, int len)
    {
        // The edge capacity is checked before any node is created, so a full edge table adds no
        // nodes.
        if(nedges >= MAXEDGES-1) return;
        int fromnode = addNode(from, fromtype);
        int tonode = addNode(to,totype);
        // An unknown type or a full node table gives no node to link.
        if (fromnode < 0 || tonode < 0) return;
        int i = findEdge(fromnode,tonode);
        Edge e;
        if( i<0)
        {
            e = new Edge();
            e.from = fromnode;
            e.to = tonode;
            e.len = len;
            e.label="";
            edges[nedges++] = e;
        }
        else
        {
            e = edges[i];
        }
        // Distinct predicates pile onto one edge label, joined by the text "/n"; one that is
        // already among them, in any case, is not added again.
        if(!("/n" + e.label + "/n").toLowerCase(Locale.ROOT).contains(("/n" + predicate + "/n").toLowerCase(Locale.ROOT))) // can have multiple edges between
            if(e.label.length()>0)
                e.label = e.label + "/n" + predicate;
            else
                e.label = predicate;
    }

    public void scrambleNodes() {
        for (int i = 0; i < nnodes; i++) {
            Node n = nodes[i];
            if (!n.fixed) {
                // This keeps a 10 pixel margin inside the graph area.
                n.x = 10 + (d.width - 20) * Math.random();
                n.y = 10 + (d.height - 20) * Math.random();
            }
        }
    }

}
