/**
 * A node of a singly linked chain, holding an Entity value and a link to the next node.
 */
final class ListNode {
    Entity value;
    ListNode next;

    ListNode() {
    }
}
