/*
 * Seeds the question database directly through ContactsDataSource, then opens ViewmyQuestion and
 * follows one of its two buttons to SubmittedQuestions. The test then reads that screen's list
 * adapter. The stored "email" preference decides which rows the "my questions" button shows, and
 * the "all questions" button shows every row.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the signed-in user's submitted questions, and all of them. */
@RunWith(RobolectricTestRunner.class)
public class SubmittedQuestionsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Every field is fixed except the text and the submitter, so list items differ only in those
	 * two.
	 */
	private static UserQuestions question(String text, String by) {
		UserQuestions q = new UserQuestions();
		q.setQuestiontext(text);
		q.setOptiona("a");
		q.setOptionb("b");
		q.setOptionc("c");
		q.setOptiond("d");
		q.setCorrectanswer("B");
		q.setExplanation("because");
		q.setSubject("Anatomy");
		q.setSubmittedby(by);
		return q;
	}

	private static ListAdapter list(int button) throws Exception {
		ViewmyQuestion choice = Robolectric.buildActivity(ViewmyQuestion.class).setup().get();
		choice.findViewById(button).performClick();
		// Each call opens a fresh chooser, so the list reflects the database as it is at that
		// moment.
		SubmittedQuestions shown = AppFiles.next(choice);
		return ((ListView) shown.findViewById(R.id.lv)).getAdapter();
	}

	@Test
	public void myQuestionsAreMineAndAllAreEveryonesUntilDeleted() throws Exception {
		// The signed-in user is whoever is under "email" in the default preferences, and that
		// value filters "my" questions.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", "asha@example.com").commit();
		ContactsDataSource source = new ContactsDataSource(app);
		source.open();
		source.create(question("Q by Asha 1", "asha@example.com"));
		source.create(question("Q by Ravi", "ravi@example.com"));
		source.create(question("Q by Asha 2", "asha@example.com"));
		source.close();

		ListAdapter mine = list(R.id.myqyestion);
		assertEquals(2, mine.getCount());
		// Each list item is one string with the fields in a fixed order, separated by "\n".
		assertEquals("Q by Asha 1\nA. a\nB. b\nC. c\nD. d\nAnswer: B\nExplanation: because\nSubject: Anatomy\n"
				+ "Submitted by: asha@example.com", mine.getItem(0));
		assertEquals(3, list(R.id.allqyestion).getCount());
		// Index 1 is the second row inserted, so the full list keeps insertion order.
		assertTrue(((String) list(R.id.allqyestion).getItem(1)).startsWith("Q by Ravi"));

		// delete() with no arguments empties the table, so both lists drop to zero.
		source.delete();
		source.close();
		assertEquals(0, list(R.id.myqyestion).getCount());
		assertEquals(0, list(R.id.allqyestion).getCount());
	}
}
