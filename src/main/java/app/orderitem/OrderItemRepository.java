/*
 * Repository of Member rows keyed by Long, extended with Observable queries and removals, two
 * synchronous saves and one synchronous paged list.
 */
package app.orderitem;

import java.util.List;

import app.member.model.Member;
import app.member.model.MemberPointObject;
import app.member.model.MemberPointRule;
import app.member.model.MemberPointRuleSignupReward;
import app.member.model.MemberPresetData;
import app.member.model.OrderCourse;
import app.member.model.OrderExtra;

import base.Repository;

import rx.Observable;

public interface OrderItemRepository extends Repository<Member, Long> {


    Observable<Boolean> hasPendingOrders();

    Observable<Boolean> discardOrderItems(List<Member> members);

    Observable<Boolean> existsOrderItem(long key);

    Observable<Boolean> removeOrderItems(List<Member> members);

    Observable<MemberPointRule> loadOrderSnapshot();

    /**
     * Takes a page number; listOrderItems below is the blocking form that returns the list
     * directly.
     */
    Observable<List<Member>> loadOrderItems(int currentPage);

    /**
     * Looks up options by a list of string keys and an int type.
     */
    Observable<List<MemberPointObject>> loadOptionsByKeys(List<String> keys, int type);

    Observable<OrderExtra> loadOrderGroup();

    Observable<List<Member>> loadOrderItemsByKey(String key, int useCasting);

    void saveOrderUpdate(MemberPresetData memberPresetData);

    /**
     * Saves four related objects in one call and returns nothing.
     */
    void saveOrderGroups(OrderExtra orderExtra, OrderCourse orderCourse, MemberPointRuleSignupReward memberPointRule, List<MemberPointObject> memberPointObject);

    List<Member> listOrderItems(int toChildPage);


}
