/*
 * Checks the order in which the dynamic gift queue hands out VAP gifts and how it is emptied. Each
 * test feeds gifts built by vapGift, which also writes the gift's mp4 where the queue looks for
 * it, then drains the queue with poll. A gift from the logged-in user polls ahead of any other, a
 * higher dynamicPriority comes next, and after that the higher coin value. A blocked id is never
 * queued, and clean empties the queue and resets the running flag.
 */
package cn.v6.gift.processor

import cn.v6.gift.bean.Gift
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.bean.UserInfoBean
import cn.v6.v6library.utils.FileStoragePathConfig
import cn.v6.v6library.utils.MD5Utils
import cn.v6.v6library.utils.UserInfoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DynamicGIftQueueTest {

    private val queue = DynamicGIftQueue()

    @Before
    fun setUp() {
        // Runs before each test, ahead of the vapGift calls that resolve storage paths through
        // FileStoragePathConfig.
        ContextHolder.initial(RuntimeEnvironment.getApplication())
    }

    /** A VAP gift whose file is already on disk, as after the config download. */
    private fun vapGift(id: String, coin: String, priority: Int = 0) = Gift().apply {
        this.id = id
        gtype = "10"
        giftCoin = coin
        dynamicPriority = priority
        mobilenewpath = "http://127.0.0.1/gift/$id.mp4"
        mobilenewpathmd5 = "md5-$id"
        // The name is the MD5 of the URL plus .mp4, the same path the queue reports as
        // mp4LocalPath in the first test.
        File(FileStoragePathConfig.getGiftResVapPath(), MD5Utils.getMD5Str(mobilenewpath) + ".mp4")
            .apply { parentFile!!.mkdirs(); writeText(id) }
    }

    @Test
    fun pollsOwnPriorityFirstThenByValue() {
        queue.proccedGift(vapGift("1", "5"))
        queue.proccedGift(vapGift("2", "50"))
        queue.proccedGift(vapGift("3", "1", priority = 1000))
        queue.proccedGift(vapGift("4", "20"))

        // generateSequence stops at the first null poll, so this drains the whole queue.
        val order = generateSequence { queue.poll() }.toList()
        // Gift 3 leads on priority 1000 despite its 1 coin; the rest follow by coin: 50, 20, 5.
        assertEquals(listOf("3", "2", "4", "1"), order.map { it.giftId })
        assertEquals("10", order[0].type)
        assertEquals(File(FileStoragePathConfig.getGiftResVapPath(), MD5Utils.getMD5Str("http://127.0.0.1/gift/3.mp4") + ".mp4").absolutePath, order[0].mp4LocalPath)
    }

    @Test
    fun theLoggedInUsersOwnGiftsAreKnownByTheirSender() {
        UserInfoUtils.setUserInfoBean(UserInfoBean().apply { id = "1001" })
        try {
            queue.proccedGift(vapGift("1", "50"))
            // With only 5 coins, gift 2 still polls before the 50-coin gift because its fid is the
            // logged-in id 1001.
            queue.proccedGift(vapGift("2", "5").apply { fid = 1001 })
            assertEquals("2", queue.poll()!!.giftId)

            // ProcessChainImp sorts by sender: fid 1001 lands in selfQueue and fid 7 in queue.
            val chain = ProcessChainImp()
            chain.handle(Gift().apply { fid = 1001 })
            chain.handle(Gift().apply { fid = 7 })
            assertTrue(chain.selfQueue.single().fid == 1001 && chain.queue.single().fid == 7)
        } finally {
            // Clearing the user in finally keeps it from reaching later tests even when an
            // assertion fails.
            UserInfoUtils.setUserInfoBean(null)
        }
    }

    @Test
    fun blockedGiftIsNotQueued() {
        // Id 1054 is dropped despite its 99 coins, so poll gives null.
        queue.proccedGift(vapGift("1054", "99"))
        assertNull(queue.poll())
    }

    @Test
    fun cleanEmptiesTheQueueAndClearsTheRunningFlag() {
        queue.proccedGift(vapGift("5", "5"))
        queue.notifyIsAnimRun(true)
        // Clean runs while the flag is true, so the test shows that clean itself sets it back to
        // false.
        queue.clean()
        assertNull(queue.poll())
        assertFalse(queue.isAnimRuning())
    }
}
