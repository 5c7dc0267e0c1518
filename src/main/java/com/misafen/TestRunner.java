/*
 * Runs one sitting of a question paper. onCreate reads the paper and its answer sheet from
 * app-private XML files, and StartTest then shows one question at a time, restoring any earlier
 * choice from the shared answers list. Each click handler updates the current Answer's saved,
 * flagged and skipped flags and its selected choice. It then either moves on through StartTest,
 * which first writes the whole answer sheet back to disk, or, after the last question, calls
 * LaunchSummary. An image named by a question is loaded from internal or external storage, and if
 * it cannot be read, DownloadImage fetches it in the background.
 */
package com.misafen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TestRunner extends BaseActivity{

	/**
	 * Zero-based index of the question on screen. Only StartTest sets it, and every handler uses
	 * it to pick the Answer to change.
	 */
	private int qNo = 0;
	private TextView qText;
	private ImageButton nextIcon,prevIcon;
	private RadioButton optA, optB, optC, optD, optE;
	private ImageView image;
	private TextView questionNoString;
	private String s, path, imageDir;
	private AnswerSheet answersheet = null;
	private List<Answer> answers =null;
	private Button downloadImgBtn;
	private String answerfile;
	private RadioGroup radioGroup;
	private QuestionPaper questionPaper = null;
	private List<Question> questions = null;
	/**
	 * Child index of the checked radio button, 0 for A through 4 for E, or -1 after StartTest
	 * clears the group. The handlers store this value as the Answer's selected choice.
	 */
	private int checkedRadioButtonIndex = -1;
	private String questionPaperDisplayName;
	private String questionPaperName;
	/**
	 * Read once from the default preferences in onCreate. It decides whether every image read and
	 * write uses the external pictures directory or the internal app files.
	 */
	private Boolean externalstorage;
	private String imageName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_runner);

		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the extra is absent, so the test starts at the first question
		// unless a caller such as TestSummary passes a position.
		int startQuestionNo =  extras.getInt("QuestionNo");    
		questionPaperName = extras.getString("QuestionPaperName");
		questionPaperDisplayName = extras.getString("QuestionPaperDisplayName");

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		externalstorage = sharedPrefs.getBoolean("externalstorage", false);

		if (externalstorage) { 
			// Images are kept in an external directory
			Context context = getApplicationContext();
			// imageDir is set only on this branch; when external storage is off, image paths come
			// from getFileStreamPath instead.
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images");
			imageDir = file.getAbsolutePath();
			file.mkdirs();
		}
		
		Serializer serializer = new Persister();
		
		setTitle(questionPaperDisplayName);
		
		// If the paper cannot be opened or parsed, the activity ends, since nothing below can run
		// without its questions.
		try (FileInputStream fis = openFileInput(questionPaperName)) {
			questionPaper=serializer.read(QuestionPaper.class, fis);
		}
		catch(Exception e) { 
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		questions = questionPaper.getQuestions();
		// The answer file name comes from the paper's own name, so a paper named "P1" gives
		// "P1_AnswerSheet". The later screens receive this name as AnswerPaperName.
		answerfile = questionPaper.getName()+ "_AnswerSheet";
		
		try (FileInputStream fis = openFileInput(answerfile)) {
			answersheet = serializer.read(AnswerSheet.class, fis);							
		} catch (FileNotFoundException e) {
			
			// Only a missing file counts as a first attempt, and then a fresh sheet is built for
			// the paper's question count. Any other read failure closes the screen.
			answersheet = new AnswerSheet();
			answersheet.Answers = new ArrayList<Answer>();
			answersheet.setQuestionPaperName(questionPaper.getName());
			answersheet.InitializeAnswers(questionPaper.getNumberOfQuestions());
			
		}
		catch(Exception e) { 

			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		questionNoString = (TextView) findViewById(R.id.QuestionNo);
		qText = (TextView) findViewById(R.id.Question);
		radioGroup= (RadioGroup) findViewById(R.id.radiogroup);
		// The listener is attached before any check state is set, so restoring a choice in
		// StartTest also updates checkedRadioButtonIndex.
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
		image = (ImageView) findViewById(R.id.img);    
		optA = (RadioButton) findViewById(R.id.radioButton1);
		optB = (RadioButton) findViewById(R.id.radioButton2);
		optC = (RadioButton) findViewById(R.id.radioButton3);
		optD = (RadioButton) findViewById(R.id.radioButton4);
		optE = (RadioButton) findViewById(R.id.radioButton5);
		nextIcon = (ImageButton) findViewById(R.id.btn_nextIcon);
		prevIcon = (ImageButton) findViewById(R.id.btn_prevIcon);
		downloadImgBtn =  (Button) findViewById(R.id.btn_downloadImage);


		// answers must be set before StartTest, which reads the Answer for the starting question.
		answers = answersheet.getAnswers();
		StartTest(questions,startQuestionNo);
	}


	private void createAndShowDialog(String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(message);
		builder.setTitle(title);
		builder.create().show();
	}

	/**
	 * Saves the sheet first, so every move between questions stores the flags set by the handler
	 * that called it; it then resets the view and fills it from question qno. qno must lie between
	 * 0 and size-1, which the last-question checks and SetPrevNextButtons keep true.
	 */
	private void StartTest(List<Question> lq,int qno){
		SaveAnswerSheet();
		radioGroup.clearCheck();
		// The index is reset after clearing so a choice from the previous question cannot be
		// recorded against this one.
		checkedRadioButtonIndex = -1;
		image.setVisibility(View.GONE);
		downloadImgBtn.setVisibility(View.GONE);

		qText.setText(lq.get(qno).getQuestionText()); //displaying the question 
		optA.setChecked(false);
		optA.setText(lq.get(qno).getOption1());
		optB.setChecked(false);
		optB.setText(lq.get(qno).getOption2());
		optC.setChecked(false);
		optC.setText(lq.get(qno).getOption3());
		optD.setChecked(false);
		optD.setText(lq.get(qno).getOption4());
		// Option E is shown only when the question has a fifth option. The button is removed for
		// four-option questions and added back when just the four fixed buttons remain, so its
		// child index stays 4.
		if (lq.get(qno).getOption5() == null) radioGroup.removeView(optE);
		else {
			if(radioGroup.getChildCount() == 4) radioGroup.addView(optE);
			optE.setChecked(false);
			optE.setText(lq.get(qno).getOption5());
		}

		if(lq.get(qno).getImage() != null){
			try	{
				// imageName is remembered so that the manual download button and
				// DownloadImage.onPostExecute refer to the current question's image.
				this.imageName=lq.get(qno).getImage();
				Bitmap bitmap;
				if (externalstorage) { 
					path = imageDir+"/"+lq.get(qno).getImage();  
					// The canonical-path check stops a name such as "../x" from resolving outside
					// imageDir. Such a name gives no bitmap and falls through to the download
					// branch.
					if (isInsideDir(new File(imageDir), new File(path)))
						bitmap = BitmapFactory.decodeFile(path);
					else
						bitmap = null;}
				else {
					File filepath = getApplicationContext().getFileStreamPath(lq.get(qno).getImage());
					path = filepath.getAbsolutePath();
					FileInputStream fi = new FileInputStream(filepath);
					bitmap = BitmapFactory.decodeStream(fi);
					fi.close();
				}
				// decodeFile returns null for a missing or undecodable file, which sends the
				// external case to a download; the internal case reaches the download through
				// FileNotFoundException instead.
				if(bitmap != null) {
					image.setImageBitmap(bitmap);
					image.setVisibility(View.VISIBLE);
					// Tapping the image opens it in StandardImageXML, which is passed the file
					// path held in the path field.
					image.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent i = new Intent(getApplicationContext() , StandardImageXML.class);
							i.putExtra("img", path);
							startActivity(i);	
						}
					});
				}
				else {
					new DownloadImage().execute(lq.get(qno).getImage());  // Download image only if it is not found on disk
				}

			}
			catch(FileNotFoundException fx) {
				new DownloadImage().execute(lq.get(qno).getImage());  // Download image only if it is not found on disk
			}
			catch(Exception ex) {
				Log.w("EL", ex);
			}
		}

		qNo = qno;  // We will display the question no. of the question from this method only

		Answer ans = answers.get(qNo);
		// A selection is restored only for flagged or saved answers. Skipped and cleared ones hold
		// -1, which matches no case and leaves the group empty.
		if(ans.getIsFlagged() || ans.getIsSaved())  // re-drawing the selected answer
		{
			switch (ans.getSelectedChoice()) {
			case 0:
				optA.setChecked(true);
				break;
			case 1:
				optB.setChecked(true);
				break;
			case 2:
				optC.setChecked(true);
				break;
			case 3:
				optD.setChecked(true);
				break;
			case 4:
				optE.setChecked(true);
				break;
			}
		}

		// The label is one-based, so index 0 of 20 questions shows "1 of 20".
		questionNoString.setText(String.valueOf(qNo + 1) + " of " + questionPaper.getQuestions().size());

		SetPrevNextButtons();

	}
	/**
	 * Disables Previous on the first question and Next on the last, which keeps qNo-1 and qNo+1 in
	 * range. On a one-question paper, both buttons are disabled.
	 */
	public void SetPrevNextButtons()
	{
		nextIcon.setEnabled(true);
		prevIcon.setEnabled(true);
		if(qNo == 0)
			prevIcon.setEnabled(false);
		if(qNo == questionPaper.getQuestions().size() - 1)
			nextIcon.setEnabled(false);

	}


	/**
	 * A checked choice is recorded as saved. With nothing checked, the Answer keeps its earlier
	 * state. On the last question the summary opens instead of the next question.
	 */
	public void clickNextQuestion(View v){
		// If a choice has been made, we'll save it out in the answer sheet
		if(radioGroup.getCheckedRadioButtonId()!= -1)
		{
			answers.get(qNo).setIsSaved(true);   
			answers.get(qNo).setIsFlagged(false); 
			answers.get(qNo).setIsSkipped(false); 
			answers.get(qNo).setSelectedChoice(checkedRadioButtonIndex);
		}

		if(qNo == questions.size() -1) // Last question
		{
			LaunchSummary();
			return;
		}

		StartTest(questions, qNo+1);
	}


	/**
	 * Records a choice the same way as clickNextQuestion, then steps back, relying on Previous
	 * being disabled at index 0.
	 */
	public void clickPrevQuestion(View v){
		// If a choice has been made, we'll save it out in the answer sheet
		if(radioGroup.getCheckedRadioButtonId()!= -1)
		{
			answers.get(qNo).setIsSaved(true);
			answers.get(qNo).setIsFlagged(false); 
			answers.get(qNo).setIsSkipped(false);
			answers.get(qNo).setSelectedChoice(checkedRadioButtonIndex);
		}

		StartTest(questions, qNo-1); 
	}


	/**
	 * Unlike Next, this handler needs a selection and shows a dialog when there is none.
	 */
	public void clickSaveAnswer(View v){
		// Associate that radio button with the particular question number
		if(radioGroup.getCheckedRadioButtonId() == -1)
		{
			createAndShowDialog("Please make a selection","No answer selected");
			return; 
		}

		answers.get(qNo).setIsSaved(true); 
		answers.get(qNo).setIsFlagged(false); 
		answers.get(qNo).setIsSkipped(false);
		answers.get(qNo).setSelectedChoice(checkedRadioButtonIndex);

		if(qNo == questions.size() - 1){
			LaunchSummary();
		}
		else
			StartTest(questions, qNo +1 ); 
	}


	/**
	 * Marks the question skipped with choice -1 but stays on it. The change reaches disk on the
	 * next StartTest or summary.
	 */
	public void clickClearAnswer(View v)
	{
		radioGroup.clearCheck();
		answers.get(qNo).setIsSaved(false);
		answers.get(qNo).setIsFlagged(false); 
		answers.get(qNo).setIsSkipped(true);
		answers.get(qNo).setSelectedChoice(-1);
	}


	/**
	 * Flagging keeps any current choice so it can be redrawn on return. The question is marked
	 * skipped only when nothing is checked.
	 */
	public void clickFlagQuestion(View v)
	{

		answers.get(qNo).setIsSaved(false);
		answers.get(qNo).setIsFlagged(true);   //Answer is not saved
		if(radioGroup.getCheckedRadioButtonId() == -1)
		{
			answers.get(qNo).setSelectedChoice(-1);
			answers.get(qNo).setIsSkipped(true);
		}
		else
		{
			answers.get(qNo).setSelectedChoice(checkedRadioButtonIndex);
			answers.get(qNo).setIsSkipped(false);
		}

		// go to the next question
		if(qNo == questions.size() - 1)
			LaunchSummary();
		else
			StartTest(questions,qNo+1);
	}


	public void clickSkipQuestion(View v)
	{ 

		answers.get(qNo).setIsSaved(false); 
		answers.get(qNo).setIsFlagged(false);   //Answer is not saved

		answers.get(qNo).setIsSkipped(true); 
		answers.get(qNo).setSelectedChoice(-1);// Any choice made on this question is discarded

		if(qNo == questions.size() - 1)
			LaunchSummary();
		else
			StartTest(questions, qNo + 1); 

	}


	/**
	 * Overwrites the whole answer file in private mode; a failure only shows a dialog.
	 */
	public void SaveAnswerSheet()
	{
		Serializer serializer = new Persister();

		try {

			FileOutputStream fos = openFileOutput(answerfile, Context.MODE_PRIVATE);					
			serializer.write(answersheet, fos);
			fos.close();
		}
		catch(Exception e) { 

			createAndShowDialog(e.getMessage(),"Exception");
		}
	}


	/**
	 * Whether "<paper>_ScoreCard" can be read decides the route. If it reads, the test counts as
	 * already attempted and ReviewAnswers opens. Any failure to read it saves the sheet and opens
	 * TestSummary, and that includes a card that exists but will not parse.
	 */
	public void LaunchSummary() {
		Serializer serializer = new Persister();
		ScoreSheet sc;
		try (FileInputStream fis = openFileInput(questionPaperName+"_ScoreCard")) {
			sc=serializer.read(ScoreSheet.class, fis); 
			Intent i = new Intent(TestRunner.this, ReviewAnswers.class);
			i.putExtra("QuestionPaperName", questionPaperName);
			i.putExtra("AnswerPaperName", answerfile);
			i.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
			Toast.makeText(getApplicationContext(),"Test already attempted. Showing results from previous attempt",Toast.LENGTH_LONG).show();
			startActivity(i);

		}catch (Exception e) {
			{
				SaveAnswerSheet();
				Intent i = new Intent(TestRunner.this, TestSummary.class);
				i.putExtra("QuestionPaperName", questionPaperName);
				i.putExtra("AnswerPaperName", answerfile);
				i.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
				startActivity(i);
			}	
		}	
	}


	public void clickSummaryView(View view){
		LaunchSummary();
	}


	public void clickDownloadImage(View view){   
		new DownloadImage().execute(imageName);
	}


	/**
	 * Adding the separator means a sibling such as "imagesX" does not count as inside "images",
	 * and canonical paths resolve any "..".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}


	/**
	 * Shows a progress dialog and fetches the named image over HTTP into memory, then writes it to
	 * imageDir or to internal files. Back on the UI thread, it reloads the image into the view or,
	 * if it still cannot be read, shows the retry button. Errors in doInBackground are only
	 * logged, and onPostExecute notices them through the failed decode.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(TestRunner.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Downloading image");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try
			{
				URL url = new URL("http://images.example/photos/"+params[0]);  

				File file = new File(imageDir+"/"+params[0]);
				// The same containment check as in StartTest runs before any network traffic; it
				// is applied only when writing to external storage.
				if (externalstorage && !isInsideDir(new File(imageDir), file))
					throw new IOException("Invalid image name: " + params[0]);
				long startTime = System.currentTimeMillis();
				Log.d("ImageManager", "download begining");
				Log.d("ImageManager", "download url:" + url);
				Log.d("ImageManager", "downloaded file name:" + imageDir+"/"+params[0]);


				/* Open a connection to that URL. */
				URLConnection ucon = url.openConnection();

				/*
	             * Define InputStreams to read from the URLConnection.
				 */
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				/*
				 * Read the bytes and write to the ByteArrayBuffer (bytes buffer)
				 */
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads one byte at a time until -1 marks the end of the stream; the buffer grows
				// past its starting size of 50 as needed.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				bis.close();

				FileOutputStream fos;
				/* Write the bytes read to the image file. */
				if (externalstorage)
					fos = new FileOutputStream(file);
				else
					fos = openFileOutput(params[0], Context.MODE_PRIVATE);

				fos.write(baf.toByteArray());
				fos.close();
				Log.d("ImageManager", "download ready in"
						+ ((System.currentTimeMillis() - startTime) / 1000)
						+ " sec");

			} catch (IOException e) {           
				Log.d("ImageManager", "download failed");
			} 
			catch(Exception e)
			{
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
			// The external read uses path, which StartTest set to imageDir plus the current
			// question's image name.
			if (externalstorage)
				bm = BitmapFactory.decodeFile(path);

			else {
				try {
					// The internal read reopens the file by imageName, and any failure leaves bm
					// null.
					File f = getApplicationContext().getFileStreamPath(imageName);
					FileInputStream fi = new FileInputStream(f);
					bm = BitmapFactory.decodeStream(fi);
					fi.close();
				} catch (Exception ex) {}
			}

			if(bm != null) {
				image.setImageBitmap(bm);
				image.setVisibility(View.VISIBLE);
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext() , StandardImageXML.class);
						i.putExtra("img", path);
						startActivity(i);	
					}
				});
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Download Failed. Try Again",Toast.LENGTH_LONG).show();
				downloadImgBtn.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * The positive button records the current choice as saved, and the negative button changes
	 * nothing.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				answers.get(qNo).setIsSaved(true);
				answers.get(qNo).setIsFlagged(false); 
				answers.get(qNo).setIsSkipped(false);
				answers.get(qNo).setSelectedChoice(checkedRadioButtonIndex);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};



	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() 
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) 
		{
			// This will get the radiobutton that has changed in its check state
			RadioButton checkedRadioButton = (RadioButton)radioGroup.findViewById(checkedId);
			// indexOfChild gives the button's position in the group, 0 to 4, which is why optE
			// must be the fifth child.
			checkedRadioButtonIndex = radioGroup.indexOfChild(checkedRadioButton);
		}
	};
}
