/*
 * Tests sharing from DetailActivity. The page in view decides the text, which is sent as a
 * plain-text ACTION_SEND inside a chooser. share moves to a page, clicks share and unwraps the
 * send intent. detailWithSections builds a detail screen from a raw sections string.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melderen.tangshi.db.DBManager;

import org.junit.Test;

/** Share from the detail pages. */
public class ShareTest extends AppTestBase {

    private static Intent share(DetailActivity detail, int page) {
        // Moves to the page first, because the shared text depends on the page in view.
        page(detail, page);
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void poemPageSharesThePoemAndAnalysisPageItsSectionBody() throws Exception {
        startMain();
        DetailActivity detail = open(DetailActivity.class, detailIntent(DBManager.getOnePoemByID(app, 11)));
        // The poem page shares the title, then form and author, then the lines.
        assertEquals("靜夜思\n五言絕句/李白\n床前明月光，疑是地上霜。\n舉頭望明月，低頭思故鄉。",
                share(detail, 0).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("以明月起興，寫遊子思鄉。 語言淺白，意味深長，流傳極廣。",
                share(detail, 2).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void analysisShareDropsReferenceTrailerAndAnonymousAuthor() throws Exception {
        // Page 1 shares the first section's body, with the anonymous-author prefix and the
        // trailing reference and back-link text removed.
        DetailActivity detail = detailWithSections("賞析=&=&作者：佚名思鄉之作。參考資料：某書 返回▲=&=&=&末=&=&略");
        assertEquals("思鄉之作。", share(detail, 1).getStringExtra(Intent.EXTRA_TEXT));
    }
}
