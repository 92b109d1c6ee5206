/*
 * Gives an item one of two head slots, chosen by its getAlpha value of 1 or 2, when that slot is
 * empty, its head is inactive, or the head is far enough away.
 */
package unnamed;

public class SlotBalancer {

    public int threshold = 60;
    public int limitTime;
    public float weight = 3f;
    public CanvasItem headA,headB;
    public int countA,countB;

    public void assign(CanvasItem item){
        if(item.isSelected()){
            return;
        }
        // Every unselected item is scaled, even when it gets no slot.
        item.setScale(weight);
        if(item.getAlpha() == 1){
            int distance = 0;
            if(headA != null){
                // Example: limitTime 1000 with head left 900 and width 50 gives 50, which is not
                // above the threshold of 60, so the slot stays taken.
                distance = (int)(limitTime-headA.getLeft()-headA.getWidth());
            }
            if(headA == null || !headA.isActive() || distance > threshold){
                item.setSelected(true);
                headA = item;
            }
        }else if(item.getAlpha() == 2){
            int distance = 0;
            if(headB != null){
                distance = (int)(headB.getLeft());
            }
            if(headB == null || !headB.isActive() || distance > threshold){
                item.setSelected(true);
                headB = item;
            }
        }

    }


}
