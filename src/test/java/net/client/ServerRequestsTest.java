/*
 * Runs the app's request classes through Requests.run against StubServer and checks the answers:
 * paging and time order of the newest list, the top list's like order and type filter, keyword
 * search, detail, one like per user, a posted comment appearing in the list, and a refused call
 * without sign-in. The server is reset before each test, so likes and comments from one test do
 * not reach another. Several tests take the first archive on page 1 of the newest list as their
 * subject.
 */
package net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.Requests.run;
import static app.Requests.signIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.TestApplication;
import app.archive.request.CommentListRequest;
import app.archive.request.CommentPostRequest;
import app.archive.request.ShareDetailRequest;
import app.archive.request.ShareListRequest;
import app.archive.request.ShareZanRequest;
import app.archive.request2.DownloadListRequest;
import app.download.task.Archive;
import app.social.comment.Comment;
import net.response.ApiResponse;
import server.StubServer;

/**
 * The app's request classes against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ServerRequestsTest {

    @Before
    public void startServer() {
        // The reset gives each test the server's starting archives, likes and comments.
        StubServer.start().reset();
    }

    /**
     * The action string selects which list the server answers; page counts from 1.
     */
    private static ShareListRequest list(String action, int page) {
        ShareListRequest request = new ShareListRequest();
        request.setAction(action);
        request.setPage(page);
        return request;
    }

    @Test
    public void newestListPagesInTimeOrder() {
        ApiResponse<List<Archive>> first = run(list("v4.archiveShare.newList", 1));
        ApiResponse<List<Archive>> second = run(list("v4.archiveShare.newList", 2));
        assertTrue(first.isSuccess());
        // Page 1 is full with 10 archives and more pages follow.
        assertEquals(10, first.results.size());
        assertEquals(1, first.curPage);
        assertTrue(first.curPage < first.totalPages);
        assertEquals(2, second.curPage);
        // Starting at Long.MAX_VALUE lets the first archive pass; after that, createDatetime must
        // never rise, from page 1 straight on into page 2.
        long previous = Long.MAX_VALUE;
        for (List<Archive> page : java.util.Arrays.asList(first.results, second.results)) {
            for (Archive archive : page) {
                assertTrue(archive.createDatetime <= previous);
                previous = archive.createDatetime;
            }
        }
        // Different first keys show that page 2 does not repeat page 1.
        assertFalse(first.results.get(0).archiveKey.equals(second.results.get(0).archiveKey));
    }

    @Test
    public void topListIsOrderedByLikesAndFiltersByType() {
        ShareListRequest request = list("v4.archiveShare.topList", 1);
        // With the filter set, every result must be TYPE_HUMAN and zanCount must not rise from one
        // entry to the next.
        request.setArchiveTypeFilter(Archive.TYPE_HUMAN);
        List<Archive> top = run(request).results;
        assertFalse(top.isEmpty());
        for (int i = 0; i < top.size(); i++) {
            assertEquals(Archive.TYPE_HUMAN, top.get(i).archiveType);
            if (i > 0) {
                assertTrue(top.get(i).zanCount <= top.get(i - 1).zanCount);
            }
        }
    }

    @Test
    public void searchFindsByNameAndMissesAnUnknownWord() {
        Archive some = run(list("v4.archiveShare.newList", 1)).results.get(0);
        ShareListRequest search = list("v4.archiveShare.searchList", 1);
        // The keyword is a name known to exist; every hit must contain it, so partial matches are
        // allowed.
        search.setKeyword(some.archiveName);
        search.setOrdering("new");
        List<Archive> found = run(search).results;
        assertFalse(found.isEmpty());
        for (Archive archive : found) {
            assertTrue(archive.archiveName.contains(some.archiveName));
        }

        ShareListRequest miss = list("v4.archiveShare.searchList", 1);
        miss.setKeyword("no-such-archive-name");
        // An unknown keyword gives an empty result list.
        assertTrue(run(miss).results.isEmpty());
    }

    @Test
    public void detailAnswersTheArchive() {
        Archive some = run(list("v4.archiveShare.newList", 1)).results.get(0);
        ShareDetailRequest detail = new ShareDetailRequest();
        detail.setShareId(some.archiveKey);
        Archive archive = run(detail).results;
        assertNotNull(archive);
        assertEquals(some.archiveName, archive.archiveName);
    }

    @Test
    public void aLikeCountsOncePerUser() {
        Archive some = run(list("v4.archiveShare.newList", 1)).results.get(0);
        // Likes are counted per user, so one user signs in before both attempts.
        signIn("1002");
        ShareZanRequest like = new ShareZanRequest();
        like.setShareId(some.archiveKey);
        assertTrue(run(like).isSuccess());
        ShareZanRequest again = new ShareZanRequest();
        again.setShareId(some.archiveKey);
        ApiResponse<String> refused = run(again);
        // The second like by the same user is refused.
        assertFalse(refused.isSuccess());

        ShareDetailRequest detail = new ShareDetailRequest();
        detail.setShareId(some.archiveKey);
        // Exactly one more than before: a count of 5 would become 6, so the refused second like
        // was not counted.
        assertEquals(some.zanCount + 1, run(detail).results.zanCount);
    }

    @Test
    public void aPostedCommentIsListed() {
        Archive some = run(list("v4.archiveShare.newList", 1)).results.get(0);
        signIn("1001");
        CommentPostRequest post = new CommentPostRequest();
        post.setContent("nice town");
        post.setExcludeId(some.archiveKey);
        assertTrue(run(post).isSuccess());

        CommentListRequest comments = new CommentListRequest();
        comments.setUserId(some.archiveKey);
        // A comment counts as listed only if both its text and its shareId match; the OR keeps a
        // match found earlier in the loop.
        boolean listed = false;
        for (Comment comment : run(comments).results) {
            listed |= "nice town".equals(comment.commentContent) && some.archiveKey.equals(comment.shareId);
        }
        assertTrue(listed);
    }

    @Test
    public void aUserCallWithoutSignInReachesOnFailureWithTheServersMessage() {
        // No signIn call is made in this test, and the refusal carries the server's own message.
        ApiResponse<List<Archive>> refused = run(new DownloadListRequest());
        assertFalse(refused.isSuccess());
        assertEquals("please sign in", refused.message);
    }
}
