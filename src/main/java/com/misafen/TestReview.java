/*
 * Runs a read-only review of one completed test. It loads a question paper and its matching answer
 * sheet from XML files in app-private storage, then shows one question at a time with the correct
 * option in bold dark green and a wrongly chosen option in red. StartTest renders the question at
 * an index and stores it in qNo; the next and previous handlers step from qNo, and
 * SetPrevNextButtons keeps that index in range. Question and explanation images are read from
 * internal or external app storage, depending on a preference. When an image is missing,
 * DownloadImage or DownloadExplImage fetches it in the background and reloads it in onPostExecute,
 * using the shared path and name fields that StartTest set.
 */
package com.misafen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Shows a question review session 
 * 
 */
public class TestReview extends BaseActivity {
	/**
	 * Zero-based index of the question on screen; StartTest sets it and the navigation handlers
	 * step from it.
	 */
	private int qNo = 0;
	private QuestionPaper questionPaper = null;
	private AnswerSheet answersheet = null;

	/**
	 * Questions and answers are read by the same index, so the answer sheet must hold one entry
	 * per question, in the same order.
	 */
	private List<Question> questions = null;
	private List<Answer> answers = null;

	private RadioGroup radioGroup;
	private ImageButton nextIcon, prevIcon;
	
	private ImageView image;
	private ImageView expl_image;

	private RadioButton optA, optB, optC, optD, optE;
	private TextView explanationText;
	private TextView qText;
	private TextView questionNoString;

	private String questionPaperName;
	private String answerfile;
	private String questionPaperDisplayName;

	private Button downloadImgBtn;

	/**
	 * Full path and file name of the current question image. StartTest writes them, and
	 * DownloadImage and the image click listener read them later, so they always refer to the most
	 * recently shown question.
	 */
	private String path;
	private String imageName;
	private String imageDir;
	private String s;
	/**
	 * Preference flag. When true, images live under imageDir on external app storage; otherwise
	 * they live in the app's private files directory and imageDir stays null.
	 */
	private Boolean externalstorage;
	
	/**
	 * Same pairing as path and imageName, but for the explanation image and DownloadExplImage.
	 */
	private String expl_path;
	private String expl_imageName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_launch_test_review);

		// extras is used without a null check, so the launching Intent must supply QuestionNo,
		// QuestionPaperName and QuestionPaperDisplayName.
		Bundle extras = getIntent().getExtras();
		int startQuestionNo = extras.getInt("QuestionNo");
		questionPaperName = extras.getString("QuestionPaperName");
		questionPaperDisplayName = extras.getString("QuestionPaperDisplayName");
		this.setTitle("Review: " + questionPaperDisplayName);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		externalstorage = sharedPrefs.getBoolean("externalstorage", false);

		if (externalstorage) {
			Context context = getApplicationContext();
			// Builds an images folder inside the app-specific external Pictures directory; mkdirs
			// creates it on first use and does nothing if it already exists.
			File imagePath = new File(
					context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"images");
			imageDir = imagePath.getAbsolutePath();
			imagePath.mkdirs();
		}

		// Both XML files are read with Simple XML. Any read or parse failure shows the message and
		// finishes, and the return keeps the view setup below from running with null data.
		Serializer serializer = new Persister();
		try (FileInputStream fis = openFileInput(questionPaperName)) {
			questionPaper = serializer.read(QuestionPaper.class, fis);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		questions = questionPaper.getQuestions();
		// The answer sheet file name comes from the paper's own name, so a paper named Maths gives
		// Maths_AnswerSheet; LaunchSummary builds the same name.
		answerfile = questionPaper.getName() + "_AnswerSheet";
		try (FileInputStream fis = openFileInput(answerfile)) {
			answersheet = serializer.read(AnswerSheet.class, fis);
		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		answers = answersheet.getAnswers();

		// Get Reference to the fields in Activity
		questionNoString = (TextView) findViewById(R.id.QuestionNo);
		qText = (TextView) findViewById(R.id.Question);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		image = (ImageView) findViewById(R.id.img);
		expl_image = (ImageView) findViewById(R.id.explimg);
		
		optA = (RadioButton) findViewById(R.id.radioButton1);
		optB = (RadioButton) findViewById(R.id.radioButton2);
		optC = (RadioButton) findViewById(R.id.radioButton3);
		optD = (RadioButton) findViewById(R.id.radioButton4);
		optE = (RadioButton) findViewById(R.id.radioButton5);
		nextIcon = (ImageButton) findViewById(R.id.btn_nextIcon);
		prevIcon = (ImageButton) findViewById(R.id.btn_prevIcon);
		explanationText = (TextView) findViewById(R.id.ExplanationText);
		downloadImgBtn = (Button) findViewById(R.id.btn_downloadImage);

		// Must come last because StartTest writes into all the views looked up above.
		StartTest(questions, startQuestionNo);
	}

	// Show the review of the question questionNo
	private void StartTest(List<Question> questions, int questionNo) {
		// Initialize the components for the question
		// The question text and the radio buttons
		radioGroup.clearCheck();
		// Views reused from the previous question are reset first, so images and the download
		// button stay hidden unless this question has them.
		image.setVisibility(View.GONE);
		expl_image.setVisibility(View.GONE);
		downloadImgBtn.setVisibility(View.GONE);
		qText.setText(questions.get(questionNo).getQuestionText());
		optA.setChecked(false);
		optA.setText(questions.get(questionNo).getOption1());
		optB.setChecked(false);
		optB.setText(questions.get(questionNo).getOption2());
		optC.setChecked(false);
		optC.setText(questions.get(questionNo).getOption3());
		optD.setChecked(false);
		optD.setText(questions.get(questionNo).getOption4());
		
		//Initialize the image for question
		if (questions.get(questionNo).getImage() != null) {
			try {
				
				// A null Bitmap from decodeFile means the external file is absent or unreadable,
				// which triggers a download. The internal branch reaches the same download through
				// the FileNotFoundException thrown by FileInputStream.
				Bitmap bm = null;
				this.imageName = questions.get(questionNo).getImage();
				if (externalstorage) {
					path = imageDir + "/"
							+ questions.get(questionNo).getImage();
					bm = BitmapFactory.decodeFile(path);
				} else {
					File filePath = getApplicationContext()
							.getFileStreamPath(
									questions.get(questionNo).getImage());
					path = filePath.getAbsolutePath();
					FileInputStream fi = new FileInputStream(filePath);
					bm = BitmapFactory.decodeStream(fi);
					fi.close();

				}

				if (bm != null) {
					image.setImageBitmap(bm);
					image.setVisibility(View.VISIBLE);
					// The listener reads the field path only when clicked, so it opens whichever
					// question image was loaded last.
					image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getApplicationContext(),
									StandardImageXML.class);
							i.putExtra("img", path);
							startActivity(i);

						}

					});
				} else {
					new DownloadImage().execute(questions.get(questionNo).getImage());
				}
			} catch (FileNotFoundException e) {
				new DownloadImage().execute(questions.get(questionNo).getImage());
			} catch (Exception e) {
				// Other failures are only logged, and the question is shown without its image.
				Log.w("EL", e);
			}

		}
		
		//Initialize the image for explanation
		if (questions.get(questionNo).getExplImage() != null) {
			try {
				
				Bitmap bm = null;
				// The name is kept in a field because DownloadExplImage reloads the file by this
				// name after the download finishes.
				this.expl_imageName = questions.get(questionNo).getExplImage();
				if (externalstorage) {
					expl_path = imageDir + "/"
							+ questions.get(questionNo).getExplImage();
					bm = BitmapFactory.decodeFile(expl_path);
				} else {
					File filePath = getApplicationContext()
							.getFileStreamPath(
									questions.get(questionNo).getExplImage());
					expl_path = filePath.getAbsolutePath();
					FileInputStream fi = new FileInputStream(filePath);
					bm = BitmapFactory.decodeStream(fi);
					fi.close();

				}

				if (bm != null) {
					expl_image.setImageBitmap(bm);
					expl_image.setVisibility(View.VISIBLE);
					expl_image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getApplicationContext(),
									StandardImageXML.class);
							i.putExtra("img", expl_path);
							startActivity(i);
							
						}
						
					});
				} else {
					new DownloadExplImage().execute(questions.get(questionNo)
							.getExplImage());
				}
			} catch (FileNotFoundException e) {
				new DownloadExplImage().execute(questions.get(questionNo)
						.getExplImage());
			} catch (Exception e) {
				Log.w("EL", e);
			}
			

		}
		

		// Initialize the explanation
		String explanation = questions.get(questionNo).getExplanation();
		if (explanation != null) {
			// Turns the two-character sequence backslash n stored in the text into real line
			// breaks, so a stored a\nb shows on two lines.
			explanation = explanation.replace("\\n",
					System.getProperty("line.separator"));
		}
		explanationText.setText(explanation);

		// If there are only 4 options then remove the 5th
		if (questions.get(questionNo).getOption5() == null) {
			// optE is removed when the question has four options. On a later five-option question
			// it is added back only when exactly four children remain, which places it last again.
			radioGroup.removeView(optE);
		} else { // If 5 options have to be shown
			// Add button to radio group
			if (radioGroup.getChildCount() == 4)
				radioGroup.addView(optE);
			// Update text
			optE.setChecked(false);
			optE.setText(questions.get(questionNo).getOption5());
		}

		// Highlight my choices
		Answer myAnswer = answers.get(questionNo);
		// answer is a letter A to E, matched against the zero-based selected choice 0 to 4 in the
		// same order.
		String answer = questions.get(questionNo).getAnswer();

		// The correct option is shown bold in dark green
		if (answer.equals("A")) {
			// Each option is coloured the same way. The correct one is bold dark green; any other
			// is black, unless the question was not skipped and this is the chosen index, which
			// makes it red. For example, answer C with selected choice 1 shows B red, C green, and
			// A, D and E black.
			optA.setTextColor(getResources().getColor(R.color.DarkGreen));
			optA.setTypeface(null, Typeface.BOLD); // Bold
		} else if (myAnswer.getIsSkipped()
				|| myAnswer.getSelectedChoice() != 0) {
			// not chosen: black; wrongly chosen: red
			optA.setTextColor(Color.BLACK);
			optA.setTypeface(null, Typeface.NORMAL);
		} else {
			optA.setTextColor(Color.RED);
			optA.setTypeface(null, Typeface.NORMAL);
		}

		// The correct option is shown bold in dark green
		if (answer.equals("B")) {
			optB.setTextColor(getResources().getColor(R.color.DarkGreen));
			optB.setTypeface(null, Typeface.BOLD); // Bold
		} else if (myAnswer.getIsSkipped()
				|| myAnswer.getSelectedChoice() != 1) {
			// not chosen: black; wrongly chosen: red
			optB.setTextColor(Color.BLACK);
			optB.setTypeface(null, Typeface.NORMAL);
		} else {
			optB.setTextColor(Color.RED);
			optB.setTypeface(null, Typeface.NORMAL);
		}

		// The correct option is shown bold in dark green
		if (answer.equals("C")) {
			optC.setTextColor(getResources().getColor(R.color.DarkGreen));
			optC.setTypeface(null, Typeface.BOLD); // Bold

		} else if (myAnswer.getIsSkipped()
				|| myAnswer.getSelectedChoice() != 2) {
			// not chosen: black; wrongly chosen: red
			optC.setTextColor(Color.BLACK);
			optC.setTypeface(null, Typeface.NORMAL);
		} else {
			optC.setTextColor(Color.RED);
			optC.setTypeface(null, Typeface.NORMAL);
		}

		// The correct option is shown bold in dark green
		if (answer.equals("D")) {
			optD.setTextColor(getResources().getColor(R.color.DarkGreen));
			optD.setTypeface(null, Typeface.BOLD); // Bold

		} else if (myAnswer.getIsSkipped()
				|| myAnswer.getSelectedChoice() != 3) {
			// not chosen: black; wrongly chosen: red
			optD.setTextColor(Color.BLACK);
			optD.setTypeface(null, Typeface.NORMAL);

		} else {
			optD.setTextColor(Color.RED);
			optD.setTypeface(null, Typeface.NORMAL);
		}

		// The correct option is shown bold in dark green
		if (answer.equals("E")) {
			optE.setTextColor(getResources().getColor(R.color.DarkGreen));
			optE.setTypeface(null, Typeface.BOLD); // Bold

		} else if (myAnswer.getIsSkipped()
				|| myAnswer.getSelectedChoice() != 4) {
			// not chosen: black; wrongly chosen: red
			optE.setTextColor(Color.BLACK);
			optE.setTypeface(null, Typeface.NORMAL);
		} else {
			optE.setTextColor(Color.RED);
			optE.setTypeface(null, Typeface.NORMAL);
		}

		// Remember current question number
		qNo = questionNo;
		// Display the question number
		questionNoString.setText(String.valueOf(qNo + 1) + " of "
				+ questionPaper.getQuestions().size());

		// Enable next and previous buttons only where possible
		SetPrevNextButtons();
	}

	/**
	 * Enables both arrows, then disables previous on the first question and next on the last. With
	 * ten questions, qNo 9 disables next; with one question, both arrows are disabled. StartTest
	 * does no bounds check, so these disabled states are what keep clickNextQuestion and
	 * clickPrevQuestion inside the list.
	 */
	public void SetPrevNextButtons() {
		nextIcon.setEnabled(true);
		prevIcon.setEnabled(true);
		if (qNo == 0)
			prevIcon.setEnabled(false);
		if (qNo == questionPaper.getQuestions().size() - 1)
			nextIcon.setEnabled(false);
	}

	/**
	 * Takes a View argument so it can serve as a click handler; it re-renders through StartTest,
	 * which also refreshes the arrow states.
	 */
	public void clickNextQuestion(View button)

	{
		StartTest(questions, qNo + 1);
	}

	public void clickPrevQuestion(View button) {
		StartTest(questions, qNo - 1);
	}

	/**
	 * Opens ReviewAnswers with the answer sheet file name and both paper names, the same values
	 * this activity received or derived.
	 */
	public void LaunchSummary() {
		// Launch results activity
		answerfile = questionPaper.getName() + "_AnswerSheet";
		Intent activityIntent = new Intent(this, ReviewAnswers.class);
		activityIntent.putExtra("AnswerPaperName", answerfile);
		activityIntent.putExtra("QuestionPaperName", questionPaperName);
		activityIntent.putExtra("QuestionPaperDisplayName",
				questionPaperDisplayName);
		startActivity(activityIntent);
	}

	public void clickSummaryResultsView(View button) {
		LaunchSummary();
	}

	/**
	 * Retries the download for the current question image; the button is shown only after a failed
	 * download. A new task is created each time because an AsyncTask instance runs only once.
	 */
	public void clickDownloadImage(View button) {

		new DownloadImage().execute(imageName);

	}

	/**
	 * Compares canonical paths so that dot-dot segments and links are resolved, and the trailing
	 * separator keeps a sibling such as images2 from matching images. For example, dir /x/images
	 * gives base /x/images/, and the name ../a.png resolves to /x/a.png, which returns false.
	 */
	private static boolean isInsideDir(File file, String dir) throws IOException {
		String base = new File(dir).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Fetches one image by name in the background, saves it to the same place StartTest reads
	 * from, then decodes it on the UI thread; each instance owns its own progress dialog.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(TestReview.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Downloading image");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				URL url = new URL(
						"http://photos-cdn.example/photos/"
								+ params[0]);
				File file = new File(imageDir + "/" + params[0]);
				// The containment check runs only for external storage, because only that branch
				// writes through this File.
				if (externalstorage && !isInsideDir(file, imageDir)) {
					Log.d("ImageManager", "download failed");
					return null;
				}

				long startTime = System.currentTimeMillis();
				Log.d("ImageManager", "download begining");
				Log.d("ImageManager", "download url:" + url);
				Log.d("ImageManager", "downloaded file name:" + imageDir + "/" + params[0]);

				/* Open a connection to that URL. */
				URLConnection ucon = url.openConnection();

				/*
				 * Define InputStreams to read from the URLConnection.
				 */
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				/*
				 * Read bytes to the Buffer until there is nothing more to read(-1).
				 */
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				// The whole response is collected in memory one byte at a time; the buffer starts
				// at 50 bytes and grows as needed.
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				bis.close();

				/* Save the Byte data to file. */
				FileOutputStream fos;
				if (externalstorage) {

					fos = new FileOutputStream(file);
				} else {
					// Internal storage is written with MODE_PRIVATE under the bare image name,
					// which matches the getFileStreamPath lookup in StartTest and onPostExecute.
					fos = openFileOutput(params[0], Context.MODE_PRIVATE);

				}
				fos.write(baf.toByteArray());
				fos.close();
				// Elapsed time uses integer division, so 2500 ms is logged as 2 sec.
				Log.d("ImageManager",
						"download ready in"
								+ ((System.currentTimeMillis() - startTime) / 1000)
								+ " sec");

			} catch (IOException e) {
				// Any failure is only logged and the task still returns normally; onPostExecute
				// then detects the failure when nothing decodes.
				Log.d("ImageManager", "download failed");
			}

			catch (Exception e) {
				Log.d("ImageManager", "download failed");
			}

			return null;

		}

		/**
		 * Runs on the UI thread and decodes from path or imageName as they stand now, not as they
		 * were when the task started.
		 */
		@Override
		protected void onPostExecute(Void result) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			Bitmap bm = null;
			
			if (externalstorage) {
				bm = BitmapFactory.decodeFile(path);

			} else {

				try {
					File filePath = getApplicationContext()
							.getFileStreamPath(imageName);
					FileInputStream fi = new FileInputStream(filePath);
					bm = BitmapFactory.decodeStream(fi);
					fi.close();
				} catch (Exception e) {
				}
			}

			if (bm != null) {
				image.setImageBitmap(bm);
				image.setVisibility(View.VISIBLE);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								StandardImageXML.class);
						i.putExtra("img", path);
						startActivity(i);

					}

				});
			}

			else {
				// When no bitmap decodes, the download button is shown so the user can retry
				// through clickDownloadImage.
				Toast.makeText(getApplicationContext(),
						"Download Failed. Try Again", Toast.LENGTH_LONG).show();
				downloadImgBtn.setVisibility(View.VISIBLE);
			}

		}
	}
	

	/**
	 * Follows the same flow as DownloadImage for the explanation image, reading expl_path and
	 * expl_imageName after the download.
	 */
	private class DownloadExplImage extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(
				TestReview.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Downloading image");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				URL url = new URL(
						"http://photos-cdn.example/photos/" + params[0]);
				File file = new File(imageDir + "/" + params[0]);
				if (externalstorage && !isInsideDir(file, imageDir)) {
					Log.d("ImageManager", "download failed");
					return null;
				}

				long startTime = System.currentTimeMillis();
				Log.d("ImageManager", "download begining");
				Log.d("ImageManager", "download url:" + url);
				Log.d("ImageManager", "downloaded file name:" + imageDir
						+ "/" + params[0]);

				/* Open a connection to that URL. */
				URLConnection ucon = url.openConnection();

				/* Define InputStreams to read from the URLConnection. */
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				/* Read bytes to the Buffer until there is nothing more to read(-1). */
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				bis.close();

				/* Save the Byte data to file. */
				FileOutputStream fos;
				if (externalstorage) {

					fos = new FileOutputStream(file);
				} else {
					fos = openFileOutput(params[0], Context.MODE_PRIVATE);

				}
				fos.write(baf.toByteArray());
				fos.close();
				Log.d("ImageManager",
						"download ready in"
								+ ((System.currentTimeMillis() - startTime) / 1000)
								+ " sec");

			} catch (IOException e) {
				Log.d("ImageManager", "download failed");
			}

			catch (Exception e) {
				Log.d("ImageManager", "download failed");
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			Bitmap bm = null;
			if (externalstorage) {
				bm = BitmapFactory.decodeFile(expl_path);

			} else {

				try {
					File filePath = getApplicationContext()
							.getFileStreamPath(expl_imageName);
					FileInputStream fi = new FileInputStream(filePath);
					bm = BitmapFactory.decodeStream(fi);
					fi.close();
				} catch (Exception e) {
				}
			}

			if (bm != null) {
				expl_image.setImageBitmap(bm);
				expl_image.setVisibility(View.VISIBLE);
				expl_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								StandardImageXML.class);
						i.putExtra("img", expl_path);
						startActivity(i);

					}

				});
			}

			else {
				// Unlike the question image, a failed explanation download only shows this message
				// and reveals no retry button.
				Toast.makeText(getApplicationContext(),
						"Explanation Image Download Failed.", Toast.LENGTH_LONG).show();

			}

		}
	}
}
