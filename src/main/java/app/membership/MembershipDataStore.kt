/*
 * Keeps a local database copy of shop members and membership point rules in step with the server,
 * and answers member lookups and searches from that copy. Member records arrive through a
 * versioned, paged pull (existsOrderItem into loadMemberInfoList) or through single fetches when a
 * local lookup misses; enabled members are saved and disabled ones deleted. Point balances are
 * refreshed from a server pull (hasPendingOrders) or from caller lists, matched to local rows by
 * mid through loadMemberFromDBSync, which splits long id lists into batches. Point rules come
 * through loadOrderSnapshot, which records the rule version in the shop database and stores each
 * rule as JSON under a fixed key, plus point rule objects as rows. Progress is kept as local
 * versions under "DATA_VERSION_MEMBER_VERSION" and CartSyncType.MEMBER_INFO, which later calls
 * read back to ask only for newer data.
 */
package app.membership

import cache.GCache
import common.Pair
import app.converter.DataStore
import app.converter.ModelConverters
import app.core.BatchedQueries
import repository.BaseRepository
import app.db.entity.DBPointRuleObject
import app.db.entity.DbVersion
import app.db.entity.MemberAccount
import app.event.EventBus
import app.member.model.Member
import app.member.model.Member2
import app.member.model.MemberListResponse2
import app.member.model.MemberPointObject
import app.member.model.MemberPointRule
import app.member.model.MemberPointRuleSignupReward
import app.member.model.MemberPresetData
import app.member.model.OrderCourse
import app.member.model.OrderExtra
import app.orderitem.OrderItemRepository
import app.result.BooleanValue
import app.result.CountListValue
import app.order2.CartSyncType
import app.order2.Logger3
import app.order2.StringUtils
import app.order2.TimeUtils
import com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao
import com.ixtefen.android.ocha.framework.db.model.DBPointRuleObjectDao
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException
import com.google.gson.Gson
import query.DbQuery as QueryBuilder
import rx.Observable
import java.io.IOException
import java.util.Arrays

/**
 * Member accounts live in dbManager, while point rule objects and the point-rule version row live
 * in shopDbManager; request is the server source, and gCache holds the member preset blob.
 */
class MembershipDataStore(
    private val dbManager: DataStore,
    private val shopDbManager: DataStore,
    private val eventBus: EventBus,
    private val request: MembershipRepository,
    private val gSon: Gson,
    private val gCache: GCache
) : BaseRepository(dbManager, eventBus), OrderItemRepository {

    /**
     * Finds one member by local mid, but only if the row is enabled; a disabled or missing row
     * becomes null through toMemberInfo, which loadMemberById treats as a miss and answers from
     * the server.
     */
    private fun loadMemberFromDB(localMemberId: Long): Observable<Member?> {
        val query = dbManager.getQueryBuilder(MemberAccount::class.java) as QueryBuilder<MemberAccount>
        return query.where(
            DBMemberAccountDao.Properties.Mid.eq(localMemberId),
            DBMemberAccountDao.Properties.Enabled.eq(true)
        )
            .s()
            .f()
            .map { toMemberInfo(it) }
    }

    private fun toMemberInfo(entity: MemberAccount?): Member? {
        return entity?.let { ModelConverters.dbStockConverter(it) }
    }

    /**
     * Gives null, never an empty list, both for empty input and when nothing matches, so callers
     * need only a null check.
     */
    private fun queryMembersByIds(idList: List<Long>): List<MemberAccount>? {
        if (idList.isEmpty()) return null
        val query = dbManager.getQueryBuilder(MemberAccount::class.java) as QueryBuilder<MemberAccount>
        return query.where(DBMemberAccountDao.Properties.Mid.`in`(idList))
            .o(DBMemberAccountDao.Properties.Name)
            .list()
            .takeIf { it != null && it.isNotEmpty() }
    }

    /**
     * Keeps each IN query to at most 999 ids. Example: 2500 ids give 2500 / 999 = 2 plus one for
     * the remainder of 502, so loopCount is 3 and the slices are [0, 999), [999, 1998) and [1998,
     * 2500). Results are concatenated in slice order, and the method gives null when no slice
     * matched.
     */
    private fun loadMemberFromDBSync(idList: List<Long>): List<MemberAccount>? {
        if (idList.isEmpty()) return null
        Logger3.log("[MembershipDataStore][loadMemberFromDBSync] id size: ${idList.size}")
        if (idList.size <= 999) {
            return queryMembersByIds(idList)
        }
        // Larger id lists are queried in chunks of 999
        val resultList = ArrayList<MemberAccount>()
        var loopCount = idList.size / 999
        if (idList.size % 999 != 0) loopCount++
        Logger3.log("[MembershipDataStore][loadMemberFromDBSync] loopCount: $loopCount")
        for (i in 0 until loopCount) {
            val from = i * 999
            var to = from + 999
            // The last slice is clamped to the list size so subList never runs past the end.
            if (to > idList.size) to = idList.size
            val members = queryMembersByIds(idList.subList(from, to))
            members?.let { resultList.addAll(it) }
        }
        if (resultList.isEmpty()) return null
        Logger3.log("[MembershipDataStore][loadMemberFromDBSync] result list size: ${resultList.size}")
        return resultList
    }

    /**
     * Zero-based pages of 30 enabled members: page 0 reads rows 0 to 29 and page 2 skips 60 rows.
     */
    private fun queryMembersPage(page: Int): List<Member> {
        val query = dbManager.getQueryBuilder(MemberAccount::class.java) as QueryBuilder<MemberAccount>
        return ModelConverters.convertToList(
            query.where(DBMemberAccountDao.Properties.Enabled.eq(true))
                .limit(30)
                .offset(page * 30)
                .o(DBMemberAccountDao.Properties.Name)
                .list(),
            false,
            ModelConverters.DBMemberToMemberConverter
        )
    }

    /**
     * Pulls member changes synchronously, starting from version and following hasMore pages. Each
     * successful page moves currentVersion to the response version, so the next request continues
     * from there. The result is always just(true), whether or not any page succeeded.
     */
    private fun loadMemberInfoList(version: Long): Observable<Boolean> {
        var currentVersion = version
        var retrieveCount = 1
        // The loop ends on thread interruption, checked before each request, or when the response
        // is null or has no more pages.
        do {
            if (isThreadInterrupted()) {
                Logger3.log("[MembershipDataStore][loadMemberInfoList] version: $currentVersion, retrieve count: $retrieveCount, thread is interrupted")
                break
            }
            Logger3.log("[MembershipDataStore][loadMemberInfoList] version: $currentVersion, retrieve count: $retrieveCount")
            val resp = request.getMemberListSync(currentVersion)
            retrieveCount++
            if (resp != null && resp.isSuccess()) {
                val enabledList = ArrayList<Member>()
                val disabledList = ArrayList<Member>()
                // Members flagged disabled are deleted locally instead of saved, so this pull only
                // ever stores enabled members.
                resp.getData()?.forEach { member ->
                    if (member.enabled) {
                        enabledList.add(member)
                    } else {
                        disabledList.add(member)
                    }
                }
                if (enabledList.isNotEmpty()) {
                    dbManager.saveAll(ModelConverters.convertToList(enabledList, false, ModelConverters.MemberToDBMemberConverter))
                }
                if (disabledList.isNotEmpty()) {
                    dbManager.deleteAll(ModelConverters.convertToList(disabledList, false, ModelConverters.MemberToDBMemberConverter))
                }
                // A non-positive version is not persisted, though currentVersion still takes it
                // for the next request.
                if (resp.getVersion() > 0) {
                    saveLocalVersion("DATA_VERSION_MEMBER_VERSION", resp.getVersion())
                }
                currentVersion = resp.getVersion()
            } else {
                if (resp != null) {
                    Logger3.error("[loadMemberInfoList] error, errCode: ${resp.errorCode}, errMsg: ${resp.errorMessage}")
                } else {
                    Logger3.error("[loadMemberInfoList] error, response is null")
                }
            }
        } while (resp != null && resp.hasMore())
        Logger3.log("[MembershipDataStore][loadMemberInfoList] done!!! version: $currentVersion, retrieve count: $retrieveCount")
        return Observable.just(true)
    }

    /**
     * Updates only the point balances of members that already have local rows; unknown mids are
     * not inserted. The map runs on subscription and yields null for a null or empty list,
     * otherwise whether any local row matched.
     */
    override fun discardOrderItems(entityList: List<Member>): Observable<Boolean> {
        return Observable.just(entityList)
            .map { applyMemberPoints(it) }
    }

    /**
     * Each non-null rule replaces its stored JSON, and a null rule leaves the earlier value in
     * place. In objects, enabled entries are saved, while disabled entries with a non-empty
     * objectId are deleted by that id.
     */
    override fun saveOrderGroups(
        payRewardRule: OrderExtra?,
        redeemRule: OrderCourse?,
        signupReward: MemberPointRuleSignupReward?,
        objects: List<MemberPointObject>?
    ) {
        payRewardRule?.let { saveLocalVersionOrDefault("MEMBERSHIP_PAY_REWARD_RULE", gSon.toJson(it).toString()) }
        redeemRule?.let { saveLocalVersionOrDefault("MEMBERSHIP_REDEEM_MONEY_RULE", gSon.toJson(it).toString()) }
        signupReward?.let { saveLocalVersionOrDefault("MEMBERSHIP_SIGNUP_REWARD_RULE", gSon.toJson(it).toString()) }
        objects?.let {
            val deleteIds = ArrayList<String>()
            val addedList = ArrayList<MemberPointObject>()
            it.forEach { obj ->
                if (obj.enabled) {
                    addedList.add(obj)
                } else if (!StringUtils.isEmpty(obj.objectId)) {
                    deleteIds.add(obj.objectId!!)
                }
            }
            // The event is posted before the delete and save below run.
            eventBus.post(BooleanValue(true))
            shopDbManager.getQueryBuilder(DBPointRuleObject::class.java)
                .where(DBPointRuleObjectDao.Properties.ObjectId.`in`(deleteIds))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
            shopDbManager.saveAll(ModelConverters.convertToList(addedList, false, ModelConverters.PointObjectToDBPointRuleObjectConverter))
        }
    }

    /**
     * Reads the shop database row for CartSyncType.MEMBER_POINT and falls back to 0 when there is
     * none; loadOrderSnapshot sends this value with its rule request.
     */
    private fun getLocalPointVersion(): Long {
        val dbVersion = shopDbManager.daoSession.dbVersionDao.A(CartSyncType.MEMBER_POINT)
        return dbVersion?.getVersion() ?: 0
    }

    private fun resolveMemberById(key: Long, member: Member?): Observable<Member?> {
        if (member == null) {
            return loadMemberFromServer(key)
        } else {
            return Observable.just(member)
        }
    }

    /**
     * Local first, server second: a null from the database triggers loadMemberFromServer, and a
     * server hit is also written locally by extractMemberFromResponse.
     */
    fun loadMemberById(key: Long): Observable<Member?> {
        return loadMemberFromDB(key).flatMap({ member -> resolveMemberById(key, member) })
    }

    /** Every enabled member stored locally, in name order. */
    override fun getAll(): Observable<List<Member>> {
        return Observable.fromCallable {
            val query = dbManager.getQueryBuilder(MemberAccount::class.java) as QueryBuilder<MemberAccount>
            toMemberList(query.where(DBMemberAccountDao.Properties.Enabled.eq(true)).o(DBMemberAccountDao.Properties.Name).list())
        }
    }

    override fun getById(id: Long): Observable<Member?> {
        return loadMemberById((id as Number).toLong())
    }

    /**
     * Searches the name, phone and email columns for keyword in pages of 30; pageIndex 3 skips 90
     * rows.
     */
    override fun loadOrderItemsByKey(keyword: String, pageIndex: Int): Observable<List<Member>> {
        return BatchedQueries.searchByKeyword(
            dbManager.daoSession.dbMemberAccountDao,
            Arrays.asList(
                DBMemberAccountDao.Properties.Name.columnName,
                DBMemberAccountDao.Properties.Phone.columnName,
                DBMemberAccountDao.Properties.Email.columnName
            ),
            listOf(Pair(DBMemberAccountDao.Properties.Name.columnName, 0)),
            keyword,
            30,
            pageIndex * 30
        ).map { toMemberList(it) }
    }

    /**
     * Merges full member records: existing rows are updated field by field, then saved if enabled
     * or removed if not. Unmatched enabled members are inserted, and unmatched disabled ones are
     * dropped.
     */
    override fun removeOrderItems(entityList: List<Member>): Observable<Boolean> {
        return Observable.just(entityList).map { applyMemberList(it) }
    }

    private fun loadMemberFromServer(key: Long): Observable<Member?> {
        val responseObservable = request.getMemberById(key)
        return responseObservable.map { response -> extractMemberFromResponse(response) }
    }

    private fun toMemberList(list: List<MemberAccount>): List<Member> {
        return ModelConverters.convertToList(list, false, ModelConverters.DBMemberToMemberConverter)
    }

    override fun loadOrderItems(pageIndex: Int): Observable<List<Member>?> {
        return Observable.fromCallable { this.queryMembersPage(pageIndex) }
    }

    /**
     * On success the member is converted and saved locally before being returned; a null or failed
     * response gives null, which loadMemberById passes on as not found.
     */
    private fun extractMemberFromResponse(response: Member2?): Member? {
        return if (response != null && response.isSuccess()) {
            val notificationInfo = ModelConverters.notificationEntityConverter(response.getMember(), false)
            dbManager.save(notificationInfo)
            response.getMember()
        } else null
    }

    override fun listOrderItems(pageIndex: Int): List<Member> {
        return queryMembersPage(pageIndex)
    }

    private fun loadPayRewardRule(): OrderExtra? {
        // Gives null when nothing is stored under the key; otherwise the JSON written by
        // saveOrderGroups is parsed back into an OrderExtra.
        return getLocalVersionOrDefault("MEMBERSHIP_PAY_REWARD_RULE")?.let { gSon.fromJson(it, OrderExtra::class.java) }
    }

    override fun loadOrderGroup(): Observable<OrderExtra?> {
        return Observable.fromCallable { loadPayRewardRule() }
    }

    override fun loadOptionsByKeys(idList: List<String>, versions: Int): Observable<List<MemberPointObject>> {
        return Observable.fromCallable { this.queryPointRuleObjects(idList, versions) }
    }

    /**
     * Matches only rows whose objectId is in idList, whose version equals versions exactly, and
     * which are enabled.
     */
    private fun queryPointRuleObjects(idList: List<String>, versions: Int): List<MemberPointObject> {
        val query = shopDbManager.getQueryBuilder(DBPointRuleObject::class.java) as QueryBuilder<DBPointRuleObject>
        return ModelConverters.convertToList(
            query.where(
                DBPointRuleObjectDao.Properties.ObjectId.`in`(idList),
                DBPointRuleObjectDao.Properties.Version.eq(versions),
                DBPointRuleObjectDao.Properties.Enabled.eq(true)
            )
                .list(),
            false,
            ModelConverters.DBPointRuleObjectToPointObjectConverter
        )
    }

    /**
     * serverId, updTime and enabled are always overwritten, and the other fields only when the
     * member carries them. Name, phone and email must also be non-empty, so a blank value never
     * clears a stored one. Extra and address are stored as JSON strings.
     */
    private fun fillMemberAccount(entity: MemberAccount, member: Member) {
        entity.setServerId(member.serverId)
        entity.setUpdTime(member.updTime)
        entity.setEnabled(member.enabled)
        member.clientData?.let { entity.setClientData(it) }
        member.getMemberId()?.let { entity.setMemberId(it) }
        member.getLocalId()?.let { entity.setLocalId(it) }
        if (!member.getName().isNullOrEmpty()) entity.setName(member.getName())
        if (!member.getPhone().isNullOrEmpty()) entity.setPhone(member.getPhone())
        member.getPoints()?.let { entity.setPoints(it) }
        if (!member.getEmail().isNullOrEmpty()) entity.setEmail(member.getEmail())
        member.getLevel()?.let { entity.setLevel(it) }
        member.getDisplayName()?.let { entity.setDisplayName(it) }
        member.getCardNo()?.let { entity.setCardNo(it) }
        member.getExtra()?.let { entity.setExtraInfo(gSon.toJson(it)) }
        member.getAddress()?.let { entity.setAddress(gSon.toJson(it)) }
        member.getBirthday()?.let { entity.setBirthday(it) }
        member.getGender()?.let { entity.setGender(it) }
        member.getRemark()?.let { entity.setRemark(it) }
        member.getFlag()?.let { entity.setFlag(it) }
    }

    /**
     * The map is keyed by mid, so with duplicate mids the last one wins. Matched entries are
     * removed as they are applied, which leaves only members without a local row for the insert
     * step.
     */
    private fun applyMemberList(list: List<Member>?): Boolean? {
        list?.takeIf { it.isNotEmpty() }?.let {
            val memberMap = HashMap<Long, Member>()
            it.forEach { member ->
                memberMap[member.getMid()] = member
            }
            val dbList = loadMemberFromDBSync(memberMap.keys.toList())
            dbList?.forEach { entity ->
                memberMap[entity.getMid()]?.let { member ->
                    fillMemberAccount(entity, member)
                    if (entity.isEnabled()) dbManager.save(entity) else dbManager.remove(entity)
                    memberMap.remove(entity.getMid())
                }
            }
            val addedList = ArrayList<Member>()
            memberMap.values.forEach { member ->
                if (member.enabled) addedList.add(member)
            }
            if (addedList.isNotEmpty()) {
                dbManager.saveAll(ModelConverters.convertToList(addedList, false, ModelConverters.MemberToDBMemberConverter))
            }
            // True only if at least one local row matched, even when inserts happened as well;
            // null means the input was null or empty.
            return dbList != null
        }
        return null
    }

    private fun applyMemberPoints(list: List<Member>?): Boolean? {
        list?.takeIf { it.isNotEmpty() }?.let {
            val memberMap = HashMap<Long, Member>()
            it.forEach { member ->
                memberMap[member.getMid()] = member
            }
            val dbList = loadMemberFromDBSync(memberMap.keys.toList())
            dbList?.forEach { entity ->
                memberMap[entity.getMid()]?.let { member ->
                    entity.setPoints(member.getPoints() ?: entity.getPoints())
                    dbManager.save(entity)
                }
            }
            return dbList != null
        }
        return null
    }

    /**
     * Builds the MEMBER_POINT version row stamped with the current time and hands it to the shop
     * database's version dao.
     */
    private fun saveMemberPointVersion(version: Long) {
        val dbVersion = DbVersion().apply {
            type = CartSyncType.MEMBER_POINT
            setVersion(version)
            updatedTime = TimeUtils.now()
        }
        shopDbManager.daoSession.dbVersionDao.v(dbVersion)
    }

    /**
     * Returns -1 to mean up to date, otherwise the local version to request from. With the local
     * version at 7, a version of 0 always requests from 7, a version of 5 gives -1, and a version
     * of 9 requests from 7.
     */
    private fun computeRequestVersion(version: Long): Long {
        val localVersion = getLocalVersionOrDefaultLong("DATA_VERSION_MEMBER_VERSION")
        if (version != 0L && localVersion >= version) return -1
        return localVersion
    }

    private fun fetchMemberInfoIfNeeded(requestVersion: Long): Observable<Boolean> {
        return when {
            // A negative request version skips the network and emits true at once.
            requestVersion < 0 -> Observable.just(true)
            else -> loadMemberInfoList(requestVersion)
        }
    }

    private fun notifyMemberChanged(success: Boolean) {
        // Posted for every value the chain in existsOrderItem emits.
        eventBus.post(CountListValue(1))
    }

    /**
     * The version check runs on subscription through fromCallable, so it reads the stored version
     * at that moment rather than when this method is called.
     */
    override fun existsOrderItem(version: Long): Observable<Boolean> {
        return Observable.fromCallable { computeRequestVersion(version) }
            .flatMap { requestVersion -> fetchMemberInfoIfNeeded(requestVersion) }
            .doOnNext({ success -> notifyMemberChanged(success) })
    }

    /**
     * Stores the preset as JSON bytes under "KEY_MEMBER_PRESET"; the four listed cache failures
     * are logged and swallowed, so the caller is never told that the write failed.
     */
    override fun saveOrderUpdate(memberPresetData: MemberPresetData) {
        try {
            gCache.put("KEY_MEMBER_PRESET", gSon.toJson(memberPresetData).toByteArray())
        } catch (e: DiskIoOnMainThreadException) {
            Logger3.exception(e)
        } catch (e: IOException) {
            Logger3.exception(e)
        } catch (e: InvalidKeyException) {
            Logger3.exception(e)
        } catch (e: FileLockedException) {
            Logger3.exception(e)
        }
    }

    private fun isThreadInterrupted(): Boolean {
        return Thread.currentThread().isInterrupted
    }

    private fun getComputedRequestVersion(requestVersion: String): Long {
        // Prefers the version that applyMemberPointResponse saves under MEMBER_INFO, and falls
        // back to the member-list version when that is zero or below.
        var computedVersion = getLocalVersionOrDefaultLong(CartSyncType.MEMBER_INFO)
        if (computedVersion <= 0) {
            computedVersion = getLocalVersionOrDefaultLong("DATA_VERSION_MEMBER_VERSION")
        }
        return computedVersion
    }

    override fun hasPendingOrders(): Observable<Boolean> {
        // The constant only starts the chain, so the version is read on subscription rather than
        // when this method is called.
        return Observable.just("kick-off")
            .map { getComputedRequestVersion(it) }
            .flatMap { syncMemberPoint(it) }
    }

    private fun syncMemberPoint(localVersion: Long): Observable<Boolean> {
        Logger3.log("[MembershipDataStore][syncMemberPoint], localVersion: $localVersion")
        val responseObservable = request.getMemberPointByVer(localVersion)
        return responseObservable.map({ response -> applyMemberPointResponse(response) })
    }

    /**
     * Gives false when the response is null or has no members. Otherwise server points are copied
     * onto the matching local rows by mid, with null points keeping the local value. All matched
     * rows are then saved and the response version is recorded under MEMBER_INFO, so the next
     * hasPendingOrders asks from there.
     */
    private fun applyMemberPointResponse(response: MemberListResponse2?): Boolean {
        return if (response?.getMembers() != null && !response.getMembers()!!.isEmpty()) {
            val memberList = response.getMembers()
            val memberMap = HashMap<Long, Member>()
            memberList!!.forEach { member ->
                memberMap[member.getMid()] = member
            }
            val entityList = loadMemberFromDBSync(memberMap.keys.toList())
            entityList?.forEach { entity ->
                memberMap[entity.getMid()]?.let { member ->
                    Logger3.log("[MemberPointExpiryPush] begin to update the points.. local: ${entity.getPoints()}  server: ${member.getPoints()}")
                    entity.setPoints(member.getPoints() ?: entity.getPoints())
                }
            }
            dbManager.saveAll(entityList)
            saveLocalVersion(CartSyncType.MEMBER_INFO, response.getVersion())
            // True when any local row matched the response.
            entityList != null
        } else false
    }

    override fun loadOrderSnapshot(): Observable<MemberPointRule?> {
        // The local point version is read here when the method is called, not at subscription.
        val responseObservable = request.getMemberPointRule(getLocalPointVersion())
        return responseObservable.map({ rule -> applyMemberPointRule(rule) })
    }

    private fun applyMemberPointRule(rule: MemberPointRule): MemberPointRule {
        // The rule version is saved first, then the rules and point objects through
        // saveOrderGroups, and the same rule is passed on downstream.
        saveMemberPointVersion(rule.getVersion())
        saveOrderGroups(rule.getPayRewardRule(), rule.getRedeemRule(), rule.getSignupReward(), rule.getPointObjects())
        return rule
    }
}
