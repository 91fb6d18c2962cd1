/*
 * Keeps an ordered sequence as a skip list. Each level is a doubly linked list between a head
 * sentinel (before == null) and a tail sentinel (after == null), and a key occupies a tower of
 * copies linked by above and below. insert and the lookups start at the top sentinels first and
 * last and descend, moving along each level by the comparator. insertAfter and insertBefore splice
 * at a given position without comparing. Tower heights come from randomLevel, top levels are added
 * as needed, and removal drops top levels that are left empty.
 */
package app.util;

import app.graph.Frame;
import app.table.Block128;

import java.util.Comparator;
import java.util.Iterator;

public class SkipList {
    /**
     * Bottom-level sentinels that are never replaced, so first(), last(), iteration and clear can
     * always start from them while levels are added above.
     */
    private final SkipNode head;
    private final SkipNode tail;
    // head and tail sentinels of the topmost level
    private SkipNode first;
    private SkipNode last;
    /**
     * Number of levels including the bottom one; it never drops below 1, because trimLevels stops
     * at 1 and clear resets it to 1.
     */
    private int level;
    private Comparator comparator;
    private int size;
    /**
     * Fixed seed, so the same sequence of insertions builds the same tower heights in every
     * instance.
     */
    private SeededRandom random = new SeededRandom(42L);
    private static final boolean enabled = false;
    private static final long seedKey = Block128.newRange(547460316440550056L, 390648297336325539L, null).nextValue(23770205415577L);

    public SkipList(Comparator comparator) {
        this.first = this.head = new SkipNode();
        this.last = this.tail = new SkipNode();
        this.head.after = this.tail;
        this.tail.before = this.head;
        this.comparator = comparator;
        this.size = 0;
        this.level = 1;
    }

    public SkipList() {
        this(Comparators.natural());
    }

    /**
     * Inserts key in comparator order and returns its bottom copy. The search moves right only
     * while the key is strictly greater, so a key equal to existing ones lands before them.
     * Example, empty list with height 3: two levels holding only this key are stacked on top, the
     * key is spliced after head on level 1 and linked up to its copies, and size becomes 1.
     */
    public SkipNode insert(Object key) {
        int flag = Accessor.flag;
        int targetLevel = this.randomLevel();
        SkipNode node = this.first;
        while (this.compareKey(key, node.after) > 0) {
            node = node.after;
            if (flag != 0) {
                break;
            }
        }

        int oldLevel = this.level;
        SkipNode aboveNode = null;
        SkipNode prevCreated = null;
        SkipNode createdNode = null;
        SkipNode pendingAbove = null;
        int linking;

        while (true) {
            // Levels above the current top are created one at a time, each holding only this key
            // between new sentinels. aboveNode keeps the lowest of these copies so that the older
            // levels can link up to it afterwards.
            if (this.level < targetLevel) {
                // every new level gets its own sentinels and a copy of the node
                createdNode = new SkipNode();
                createdNode.key = key;
                SkipNode newHead = new SkipNode();
                SkipNode newTail = new SkipNode();
                newHead.below = this.first;
                this.first.above = newHead;
                this.first = newHead;
                newTail.below = this.last;
                this.last.above = newTail;
                this.last = newTail;
                newTail.before = createdNode;
                newHead.after = createdNode;
                createdNode.before = newHead;
                createdNode.after = newTail;
                pendingAbove = prevCreated;
                if (flag != 0) {
                    linking = 1;
                    break;
                }

                if (pendingAbove != null) {
                    createdNode.below = prevCreated;
                    prevCreated.above = createdNode;
                    if (flag != 0) {
                        aboveNode = createdNode;
                    }
                } else {
                    aboveNode = createdNode;
                }

                prevCreated = createdNode;
                ++this.level;
                if (flag == 0) {
                    continue;
                }
            }

            descend:
            while (true) {
                // When the tower is shorter than the old height, the search drops one level at a
                // time and walks right on each, until it reaches level targetLevel, where the
                // topmost copy belongs.
                if (oldLevel > targetLevel) {
                    node = node.below;
                    step:
                    while (true) {
                        --oldLevel;
                        while (this.compareKey(key, node.after) > 0) {
                            node = node.after;
                            if (flag != 0) {
                                continue step;
                            }
                            if (flag != 0 || flag != 0) {
                                linking = 0;
                                break descend;
                            }
                        }
                        continue descend;
                    }
                }
                linking = 0;
                break;
            }
            break;
        }

        placement:
        while (true) {
            if (linking != 0) {
                int readyToDescend;
                if (pendingAbove != null) {
                    createdNode.above = aboveNode;
                    readyToDescend = 0;
                } else {
                    readyToDescend = 1;
                }

                linkLoop:
                while (true) {
                    if (readyToDescend != 0) {
                        aboveNode = createdNode;
                        node = node.below;
                        if (node == null) {
                            ++this.size;
                            SkipNode returnNode = createdNode;
                            if (Frame.countFlag != 0) {
                                ++flag;
                                Accessor.flag = flag;
                            }

                            return returnNode;
                        }

                        while (this.compareKey(key, node.after) > 0) {
                            node = node.after;
                            if (flag == 0) {
                                if (flag == 0) {
                                    continue;
                                }
                                break linkLoop;
                            }
                            readyToDescend = 0;
                            continue linkLoop;
                        }
                        linking = 0;
                        continue placement;
                    }
                    aboveNode.below = createdNode;
                    readyToDescend = 1;
                }
            } else {
                // Splices a copy after node on the current level. The next pass links it below
                // aboveNode, moves node one level down and walks right again. This repeats until
                // the copy just placed is on the bottom level, whose node.below is null, and that
                // copy is returned.
                createdNode = new SkipNode();
                createdNode.key = key;
                createdNode.before = node;
                createdNode.after = node.after;
                node.after.before = createdNode;
                node.after = createdNode;
            }

            pendingAbove = aboveNode;
            linking = 1;
        }
    }

    /**
     * Each extra level needs one more true from nextBoolean, so heights range from 1 up to a cap
     * of 12, reached after eleven trues in a row.
     */
    private int randomLevel() {
        int x = 1;
        if (this.random.nextBoolean()) {
            ++x;
            if (this.random.nextBoolean()) {
                ++x;
                if (this.random.nextBoolean()) {
                    ++x;
                    if (this.random.nextBoolean()) {
                        ++x;
                        if (this.random.nextBoolean()) {
                            ++x;
                            if (this.random.nextBoolean()) {
                                ++x;
                                if (this.random.nextBoolean()) {
                                    ++x;
                                    if (this.random.nextBoolean()) {
                                        ++x;
                                        if (this.random.nextBoolean()) {
                                            ++x;
                                            if (this.random.nextBoolean()) {
                                                ++x;
                                                if (this.random.nextBoolean()) {
                                                    ++x;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return x;
    }

    /**
     * Unlinks the bottom-level run from fromNode to toNode, together with their towers. On each
     * level, left is the nearest node before the run and right (starting from toNode.peer()) the
     * nearest node after it. After they are relinked, both climb by stepping outward until a node
     * has an above link; the stacked sentinels make both walks end. The removed nodes keep their
     * own links, so the final walk can count them: a run of three steps twice and decrements once
     * more, reducing size by 3.
     */
    public void removeRange(SkipNode fromNode, SkipNode toNode) {
        int flag = Accessor.flag;
        if (fromNode == toNode) {
            this.remove(fromNode);
            if (flag == 0) {
                return;
            }
        }

        SkipNode left = fromNode.before;
        SkipNode right = toNode.peer();
        int currentLevel = 0;

        while (true) {
            if (currentLevel >= this.level) {
                this.trimLevels();
                break;
            }

            left.after = right;
            right.before = left;
            if (flag != 0) {
                break;
            }

            advance:
            {
                if (currentLevel != this.level - 1) {
                    while (true) {
                        if (left.above == null) {
                            left = left.before;
                            if (flag != 0) {
                                break;
                            }

                            if (flag == 0) {
                                continue;
                            }
                        }

                        left = left.above;
                        break;
                    }

                    while (right.above == null) {
                        right = right.after;
                        if (flag != 0) {
                            break advance;
                        }

                        if (flag != 0) {
                            break;
                        }
                    }

                    right = right.above;
                }

                ++currentLevel;
            }

            if (flag != 0) {
                this.trimLevels();
                break;
            }
        }

        while (fromNode != toNode) {
            fromNode = fromNode.after;
            --this.size;
            if (flag != 0) {
                return;
            }

            if (flag != 0) {
                break;
            }
        }

        --this.size;
    }

    /**
     * A null node means insert at the front: through insert when the list is empty, otherwise
     * before first(). Positions are taken as given and the comparator is not consulted, so keeping
     * the order is up to the caller.
     */
    public SkipNode insertAfter(SkipNode node, Object key) {
        try {
            return node == null ? (this.size == 0 ? this.insert(key) : this.insertBefore(this.first(), key)) : this.insertBetween(key, node, node.after);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The mirror of insertAfter: a null node means append after last().
     */
    public SkipNode insertBefore(SkipNode node, Object key) {
        try {
            return node == null ? (this.size == 0 ? this.insert(key) : this.insertAfter(this.last(), key)) : this.insertBetween(key, node.before, node);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Here last is the left neighbour and first the right one on the bottom level. Missing levels
     * are added first as empty sentinel pairs. After a copy is spliced on a level, last climbs by
     * walking left to a node with an above link and first by walking right; the sentinels stacked
     * on every level make both walks end. Returns the bottom copy.
     */
    private SkipNode insertBetween(Object key, SkipNode last, SkipNode first) {
        int flag = Accessor.flag;
        int targetLevel = this.randomLevel();
        SkipNode lowerNode = null;

        while (this.level < targetLevel) {
            SkipNode the_head = new SkipNode();
            SkipNode the_tail = new SkipNode();
            the_head.below = this.first;
            this.first.above = the_head;
            this.first = the_head;
            the_tail.below = this.last;
            this.last.above = the_tail;
            this.last = the_tail;
            the_head.after = the_tail;
            the_tail.before = the_head;
            ++this.level;
            if (flag != 0) {
                break;
            }
        }

        SkipNode bottomNode = null;
        int currentLevel = 0;

        nextLevel:
        while (true) {
            SkipNode newNode = new SkipNode();
            newNode.key = key;
            newNode.before = last;
            newNode.after = first;
            last.after = newNode;
            first.before = newNode;
            if (lowerNode == null) {
                bottomNode = newNode;
                if (flag != 0) {
                    lowerNode.above = newNode;
                } else if (flag != 0) {
                    newNode.below = lowerNode;
                    lowerNode.above = newNode;
                }
            } else {
                newNode.below = lowerNode;
                lowerNode.above = newNode;
            }

            lowerNode = newNode;
            if (++currentLevel >= targetLevel) {
                break;
            }

            while (true) {
                if (last.above == null) {
                    last = last.before;
                    if (flag == 0) {
                        if (flag == 0) {
                            continue;
                        }

                        last = last.above;
                    }
                } else {
                    last = last.above;
                }

                while (true) {
                    if (first.above == null) {
                        first = first.after;
                        if (flag != 0) {
                            break;
                        }

                        if (flag == 0) {
                            continue;
                        }
                    }

                    first = first.above;
                    break;
                }

                if (flag != 0) {
                    break;
                }

                continue nextLevel;
            }
            break;
        }

        ++this.size;
        return bottomNode;
    }

    private void placeholder() {
    }

    public int size() {
        return this.size;
    }

    /**
     * Starting from the given node, it and each copy above it are unlinked and have their own
     * pointers cleared, so the node cannot serve as a position afterwards. size falls by one
     * whatever the tower height, and trimLevels then drops any top level left empty.
     */
    public void remove(SkipNode node) {
        int flag = Accessor.flag;

        do {
            SkipNode curLast = node.before;
            SkipNode curNext = node.after;
            SkipNode curAbove = node.above;
            node.above = null;
            node.below = null;
            node.after = null;
            node.before = null;
            curLast.after = curNext;
            curNext.before = curLast;
            if (curAbove == null) {
                break;
            }

            node = curAbove;
        } while (flag == 0);

        this.trimLevels();
        --this.size;
    }

    /**
     * Drops each top level whose sentinels link directly to each other, moving first and last down
     * and clearing their above links, but always keeps the bottom level.
     */
    private void trimLevels() {
        int flag = Accessor.flag;

        while (this.level > 1 && this.first.after == this.last) {
            this.last = this.last.below;
            this.first = this.first.below;
            SkipNode newLast = this.last;
            this.first.above = null;
            newLast.above = null;
            --this.level;
            if (flag != 0) {
                break;
            }
        }

    }

    /**
     * Resets in constant time by relinking the bottom sentinels and cutting their above links, so
     * the upper levels and the old nodes are no longer reachable from the list.
     */
    public void clear() {
        this.size = 0;
        this.level = 1;
        this.head.after = this.tail;
        this.tail.before = this.head;
        SkipNode tailNode = this.tail;
        this.head.above = null;
        tailNode.above = null;
        this.last = this.tail;
        this.first = this.head;
    }

    /**
     * A next node whose own after is null is a tail sentinel, so null marks the end; this works on
     * any level.
     */
    public SkipNode successor(SkipNode node) {
        SkipNode next = node.after;
        return next.after == null ? null : next;
    }

    /**
     * A previous node whose own before is null is a head sentinel, so null marks the start.
     */
    public SkipNode predecessor(SkipNode node) {
        SkipNode last = node.before;
        return last.before == null ? null : last;
    }

    public SkipNode first() {
        return this.successor(this.head);
    }

    public SkipNode last() {
        return this.predecessor(this.tail);
    }

    public Iterator iterator() {
        return new SkipListIterator(this, this.head);
    }

    /**
     * Returns only an exact match. After the descent, node is the last bottom node with a key
     * strictly less than key, and node.after is returned only if it compares equal, which makes it
     * the leftmost of any equal keys. With keys 1, 3, 5: ceiling(3) gives the node of 3 and
     * ceiling(4) gives null.
     */
    public SkipNode ceiling(Object key) {
        int flag = Accessor.flag;
        SkipNode node = this.first;

        while (true) {
            if (this.compareKey(key, node.after) > 0) {
                node = node.after;
                if (flag != 0 || flag == 0) {
                    continue;
                }
            }

            if (node.below == null) {
                if (this.compareKey(key, node.after) == 0) {
                    return node.after;
                }
                return null;
            }

            node = node.below;
        }
    }

    /**
     * Returns the greatest bottom node whose key is strictly less than key, or null when the
     * search stays on the head sentinel. With keys 1, 3, 5: floor(4) gives 3, floor(3) gives 1 and
     * floor(1) gives null.
     */
    public SkipNode floor(Object key) {
        int flag = Accessor.flag;
        SkipNode node = this.first;

        while (true) {
            if (this.compareKey(key, node.after) > 0) {
                node = node.after;
                if (flag != 0 || flag == 0) {
                    continue;
                }
            }

            if (node.below == null) {
                return node.after != null && node.before != null ? node : null;
            }

            node = node.below;
        }
    }

    /**
     * Searches in mirror image from the top tail sentinel, moving left while key is less than the
     * previous node's key. It ends on the smallest node whose key is strictly greater than key,
     * and returns null when that node is the tail. With keys 1, 3, 5: lastNotGreater(3) gives 5,
     * lastNotGreater(0) gives 1 and lastNotGreater(5) gives null.
     */
    public SkipNode lastNotGreater(Object key) {
        int flag = Accessor.flag;
        SkipNode node = this.last;

        while (true) {
            if (this.compareKey(key, node.before) < 0) {
                node = node.before;
                if (flag != 0 || flag == 0) {
                    continue;
                }
            }

            if (node.below == null) {
                return node.after != null && node.before != null ? node : null;
            }

            node = node.below;
        }
    }

    /**
     * Sentinels act as infinities: a head (before == null) ranks below any key and a tail (after
     * == null) above any key. Because of this the searches never step past either sentinel, and
     * the comparator is called only on real keys.
     */
    private int compareKey(Object key, SkipNode node) {
        if (node.before == null) {
            return 1;
        } else {
            return node.after == null ? -1 : this.comparator.compare(key, node.key);
        }
    }

    /**
     * Builds "SkipList{ size: n; ", then each element the iterator yields followed by ", ", then a
     * closing brace, so a non-empty list ends with ", }".
     */
    public String toString() {
        long keyMix = seedKey ^ 0x7e4abc2364d1L;
        int flag = Accessor.flag;
        StringBuffer buf = new StringBuffer();
        buf.append("SkipList{ size: ");
        buf.append(this.size());
        buf.append("; ");
        Iterator iter = this.iterator();

        do {
            if (!iter.hasNext()) {
                buf.append("}");
                break;
            }

            buf.append(iter.next()).append(", ");
        } while (flag == 0);

        return buf.toString();
    }
}
