package it.melrevex.dsi.pear.util;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeNode;

/**
 * nodo di base di un albero. implementa l'interfaccia nodo.
 * un nodo puo' avere piu' figli, mantenuti in un array indicizzato
 * in maniera sequenziale.
 */
public class DefaultTreeNode implements CloneableElement, Node {
    /** nodo padre che e' referenziato da questo nodo. */
    protected TreeNode parent;
    
    /**
     * array di nodi figli che sono referenziati da questo nodo.
     * note: non e' previsto l'inserimento di nodi nulli.
     */
    protected TreeNode[] children;
    
    /** identificativo di questo specifico nodo. */
    protected int id;

    /**
     * genera un iteratore di nodi figli di questo nodo.
     * @param node nodo rispetto al quale viene generato l'iteratore.
     * @param nodeClass tipo di classe di nodi che restituira' l'enumeratore di nodi.
     * 		se nullo si intende far riferimento a qualsiasi tipo di nodo.
     */
    protected final NodeIterator getNodeIteratorInstance(final TreeNode node, final Class nodeClass) {
        // Lets subclasses build the inner iterator, whose constructor is private.
        return new DefaultTreeNode.NodeIterator(node, nodeClass);
    }
    
    /**
     * restituisce il primo nodo figlio della classe fornita. la ricerca viene
     * fermata alla prima occorrenza.
     * @param c classe del nodo cercato; se nulla viene restituito il primo figlio.
     * @return nodo di tipo voluto, null se non e' stato trovato.
     */
    protected TreeNode getNode(final Class c) {
        // Matches the exact class only, so subclasses of c do not match. Every slot scanned must
        // hold a node, since getClass is called on it.
        final int size = getChildCount();
        TreeNode node;
        for (int i = 0; i < size; i++) {
            node = getChildAt(i);
            if (c == null || node.getClass() == c) {
                return node;
            }
        }
        return null;
    }

    /**
     * iteratore sui nodi figli di un nodo, eventualmente ristretto ad una classe.
     */
    protected class NodeIterator extends CloneableIterator implements Enumeration {
        private TreeNode node;
        private Class nodeClass;
        private int index;
        private int size;
        
        /**
         * size is a snapshot of the child count. hasNext stops at it, while next reads the live
         * getChildCount.
         */
        private NodeIterator(final TreeNode node, final Class nodeClass) {
            this.node = node;
            this.nodeClass = nodeClass;
            size = node.getChildCount();
            index = 0;
        }
        
        public void remove() {
            throw new UnsupportedOperationException();
        }
        
        /**
         * Skips non-matching children on its own, so it works without a preceding hasNext. It
         * throws NoSuchElementException when the slots run out.
         */
        public Object next() {
            TreeNode child;
            while (true) {
                if (index >= node.getChildCount()) {
                    throw new NoSuchElementException();
                }
                child = node.getChildAt(index++);
                if (nodeClass == null || child.getClass() == nodeClass) {
                    break;
                }
            }
            return child;
        }
        
        /**
         * salta i figli che non sono della classe voluta.
         */
        public boolean hasNext() {
            // Advances index past non-matching children but stops on a matching one, so the
            // following next returns exactly that child.
            TreeNode child;
            while (index < size) {
                child = node.getChildAt(index);
                if (nodeClass == null || child.getClass() == nodeClass) {
                    return true;
                }
                index++;
            }
            return false;
        }
        
        /**
         * index already points past the child last returned by next, hence the minus one. Before
         * any next it is -1.
         */
        public int getIndex() {
            return index - 1;
        }
        
        public String toString() {
            return String.valueOf(index) + " (" + node + ")";
        }
        
        /**
         * Equal when at the same position over equal nodes. The class filter is not compared.
         */
        public boolean equals(final Object obj) {
            if (obj == null || !(obj instanceof DefaultTreeNode.NodeIterator)) {
                return false;
            }
            
            final DefaultTreeNode.NodeIterator other = (DefaultTreeNode.NodeIterator) obj;
            if (index != other.index || !node.equals(other.node)) {
                return false;
            } else {
                return true;
            }
        }
        
        public final boolean hasMoreElements() {
            return hasNext();
        }
        
        public final Object nextElement() {
            return next();
        }
    }
    
    /**
     * enumera tutti i nodi discendenti di questo nodo che sono della classe
     * fornita, visitando ogni nodo prima dei suoi figli.
     * @param nodeClass puntatore alla classe del nodo che si sta cercando.
     */
    protected Iterator descendantIterator(final Class nodeClass) {
        // Collects eagerly, so later tree changes do not affect the returned iterator. This node
        // itself is not included.
        final Collection nodes = new LinkedList();
        findNodes(this, nodeClass, nodes);
        return nodes.iterator();
    }

    /**
     * raccoglie tutti i nodi discendenti del dato nodo che sono
     * della classe fornita.
     * @param root nodo al di sotto del quale ricercare il nodo di tipo voluto.
     * @param nodeClass puntatore alla classe del nodo che si sta cercando.
     * @param nodes insieme di elementi restituiti che apparteranno tutti al
     * 		dato tipo.
     */
    private void findNodes(final DefaultTreeNode root, final Class nodeClass, final Collection nodes) {
        // Pre-order, depth-first. Every descendant must be a DefaultTreeNode because of the cast.
        // The match is on exact class, so a null nodeClass matches nothing.
        final Iterator childIterator = root.childrenIterator();
        DefaultTreeNode child;
        while (childIterator.hasNext()) {
            child = (DefaultTreeNode) childIterator.next();
            if (child.getClass() == nodeClass) {
                nodes.add(child);
            }
            findNodes(child, nodeClass, nodes); // recurse
        }
    }
    
    /**
     * Shallow copy with a new children array of the same length and all slots null. The parent
     * reference is kept. The class is Cloneable through CloneableElement, so Object.clone does not
     * throw here.
     */
    public DefaultTreeNode cloneNode() {
        DefaultTreeNode cloned = null;
        try {
            cloned = (DefaultTreeNode) super.clone();
            cloned.children = new TreeNode[getChildCount()];
        } catch (final CloneNotSupportedException cnse) {

        }
        return cloned;
    }

    /**
     * Deep copy of the subtree. addChild sets each cloned child's parent to the new node, while
     * the cloned root keeps this node's parent.
     */
    public Object clone() {
        final DefaultTreeNode cloned = cloneNode();
        final int childNum = getChildCount();
        DefaultTreeNode child;
        for (int i = 0; i < childNum; i++) {
            child = (DefaultTreeNode) getChildAt(i);
            // empty slots stay empty
            if (child == null) continue;
            child = (DefaultTreeNode) child.clone();
            cloned.addChild(child, i);
        }
        return cloned;
    }
    
    /**
     * indica la tipologia del nodo. regolarmente corrisponde alla
     * stringa che identifica la classe del nodo.
     * @return corrisponde alla classe del nodo.
     */
    public String toString() {
        return getClass().getName();
    }
    
    /**
     * restituisce la descrizione del nodo preceduta dal prefisso fornito.
     * @param prefix stringa prefissata all'etichetta del nodo.
     */
    public String toString(final String prefix) {
        return prefix + toString();
    }
    
    public final String getTreeImage() {
        return stringDump("");
    }
    
    /**
     * restituisce la descrizione dell'intero sottoalbero di questo nodo,
     * un nodo per riga.
     * @param prefix stringa prefissata all'etichetta del nodo.
     */
    public String stringDump(final String prefix) {
        // Null slots are skipped. Each level adds one space, so a child is printed after " " and a
        // grandchild after two spaces.
        final StringBuffer buf = new StringBuffer(toString(prefix));
        buf.append("\n");
        
        if (children != null) {
            DefaultTreeNode n;
            for (int i = 0; i < children.length; i++) {
                n = (DefaultTreeNode) children[i];
                if (n != null) {
                    buf.append(n.stringDump(prefix + " "));
                }
            }
        }
        return buf.toString();
    }

    /**
     * restituisce un iteratore sui nodi figli, che e' anche un enumeratore.
     */
    public final Iterator childrenIterator() {
        return new NodeIterator(this, null);
    }

    /**
     * allarga lo spazio di posizioni per i nodi figli. tutti gli indici
     * rimangono identici.
     * @param cap ampiezza di indici che si utilizzeranno per lo spazio dei nodi figli.
     */
    public void ensureCapacity(final int cap) {
        // Never shrinks. Growing copies existing slots to the same indices, and new slots start
        // null. Example: length 2 and cap 5 gives slots 2 to 4 as null.
        if (children == null) {
            children = new TreeNode[cap];
        } else {
            if (cap >= children.length) {
                final TreeNode[] c = new TreeNode[cap];
                System.arraycopy(children, 0, c, 0, children.length);
                children = c;
            }
        }
    }

    /**
     * inserisce in una posizione un nodo figlio di questa entita'.
     * le posizioni partono da zero. se si supera la lunghezza attuale
     * dei nodi figli presenti, allora viene anche aumentato lo spazio
     * di posizioni nei nodi figli.
     * @param n nodo figlio da inserire.
     * @param i posizione del nodo figlio.
     */
    public void addChild(final Node n, final int i) {
        // A null node is ignored and no slot is created. A node already at position i is
        // overwritten, and its parent field is left as it was.
        if (n == null) {
            return;
        }
        // Example: adding at i = 4 to a node with 2 slots grows it to 5 slots, leaving 2 and 3
        // null.
        ensureCapacity(i + 1);
        children[i] = n;
        n.setParent(this);
    }
    
    public final Enumeration children() {
        // The cast holds because NodeIterator also implements Enumeration.
        return (Enumeration) childrenIterator();
    }

    public final boolean getAllowsChildren() {
        return true;
    }

    public final void setParent(final TreeNode newParent) {
        this.parent = newParent;
    }

    public final TreeNode getParent() {
        return parent;
    }

    public final boolean isLeaf() {
        // Counts slots, so a node whose slots are all null is not a leaf.
        return (getChildCount() == 0);
    }

    public final TreeNode getChildAt(final int childIndex) {
        // childIndex must be below getChildCount. With no children array this throws.
        return children[childIndex];
    }
    
    /**
     * indica quante posizioni per nodi figli sono presenti su questo nodo.
     * @return numero di figli del nodo.
     */
    public final int getChildCount() {
        // Counts slots, including null ones, not only real children.
        return children == null ? 0 : children.length;
    }

    /**
     * verifica la presenza del nodo fornito tra i figli.
     * @return indice del nodo, -1 se non e' stato trovato.
     */
    public int getIndex(final TreeNode node) {
        // Uses equals, so the first child equal to the given node wins.
        final NodeIterator iterator = (NodeIterator) childrenIterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(node)) {
                return iterator.getIndex();
            }
        }
        return -1;
    }
}
