package com.jallera.newcollect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the words read from an asset and the words already completed for it. Completions are saved
 * one per line in a file under the files directory that has the same name as the asset.
 */
public class WordRandomize extends Activity {

    private ArrayList<String> fromAssetFile = new ArrayList<>();
    ArrayList<String> fromCompleted = new ArrayList<>();
    private String assetFile;
    private String localPath;
    private Handler mHandler = new Handler();
    /**
     * This is the last word handed out by randomize. update() moves this exact word to the
     * completed list.
     */
    private String returnWord = "";
    //Create a Word Randomize (WR) instance, clear word lists, asset file name and current word
    public WordRandomize (Context ctx){
        fromAssetFile.clear();
        fromCompleted.clear();
        assetFile = "";
        returnWord = "";
    }

    //Get random word for display
    public String randomize (final Context c, String assetPath, Boolean skipCompleted){

            // The lists are reloaded only when a different asset path is passed. With the same
            // path, the in-memory lists are reused, including words that update() has already
            // moved.
            if (! assetPath.equals(assetFile)) {
                assetFile = assetPath;
                fromCompleted.clear();
                fromAssetFile.clear();
                loadAssetWords(c, assetFile);
                loadCompletedWords(c, assetFile);
            }

            //Get path to local folder
            localPath = c.getFilesDir().getAbsolutePath();

            //For word randomization
            Boolean newWord = false;
            Random random = new Random();
            int j;
            int count = 0;
            int index = 0;


            //if first time to word file, just get a word - else select a word and match it against the completed list
            if (fromCompleted.size() > 0){ //if there are already completed words get a new word not in that list
                // Random indexes are drawn until a word is found that is not in the completed
                // list; a drawn word that is done leaves the asset list, so when every word is
                // done the list empties and "-1" is returned. Only the completed entry is
                // lowercased, so a match needs the asset word to be stored in lowercase.
                while (! newWord && fromAssetFile.size() > 0) { //repeat until word not in comp words list, can't happen if no asset words
                    index = random.nextInt(fromAssetFile.size());
                    count = 0;
                    for (j = 0; j < fromCompleted.size(); j++) { // go through the whole completion list
                        String getMatch = (fromCompleted.get(j)).toLowerCase();// lowercase for comparison
                        if (fromAssetFile.get(index).equals(getMatch)) {
                            count++;  // if string found in completed list increase count to show that its there
                        }
                    }
                    if (count > 0){ // check is strings found & do again if it is, if not then finish
                        newWord = false;
                        fromAssetFile.remove(index);
                    } else {
                        newWord = true;
                        returnWord = fromAssetFile.get(index);
                    }
                    if (fromAssetFile.size()== 0) returnWord = "-1";

                }
                if (fromAssetFile.size()== 0) returnWord = "-1"; // every word was done before this call
            } else { // completed list is 0
                // With no completed words, any asset word is taken. nextInt requires a non-empty
                // asset list here.
                index = random.nextInt(fromAssetFile.size());
                returnWord = fromAssetFile.get(index);
            }


        // When skipCompleted is false, the result is replaced by any asset word, completed or not: a
        // completed one once the asset list is used up. returnWord changes too, so a later
        // update() moves this word instead.
        if (! skipCompleted){ // pick any asset word, completed or not
        int index2 = index;
            if (fromAssetFile.size() != 0)
                index2 = random.nextInt(fromAssetFile.size());

            returnWord = fromAssetFile.size() != 0 ? fromAssetFile.get(index2)
                    : fromCompleted.get(random.nextInt(fromCompleted.size()));
        }
        return returnWord;

        }

    //Return number of completions and number of words needed from the asset file
    public ArrayList<Double> completionCheck (Context c, String assetPath) {

        ArrayList<Double> statusArray = new ArrayList<>();
        InputStream is;
        BufferedReader bfr = null;
        Double assetSize = 0.9;
        double pointCount = 0.0;

        // Read amount of words needed for list completion from top line of list
        try {
            is = c.getAssets().open(assetPath);
            bfr = new BufferedReader(new InputStreamReader(is));
            assetSize = Double.parseDouble(bfr.readLine());
            bfr.close();
        } catch (IOException e) {
            Log.d("Tag","Error reading Asset file");
        }

        //Get path to local folder and count the saved completions
        File targetFile;
        FileInputStream fis;
        String localPath = c.getFilesDir().getAbsolutePath();
        targetFile = new File(localPath + "/" + assetPath);

        // Every line of a non-empty saved file counts as one completion.
        if (targetFile.exists() & targetFile.length() > 0) { // read in saved completions

            try {
                fis = new FileInputStream(targetFile);
                bfr = new BufferedReader(new InputStreamReader(fis));
                String inputString;

                inputString = bfr.readLine();

                // Count number of completed entries
                while (inputString != null) {
                    pointCount = pointCount + 1.0;
                    inputString = bfr .readLine();
                }
                bfr.close();
            } catch (IOException e) {
                Log.d("Tag", "Error reading file" + e);
            }
        }
        statusArray.clear();
        statusArray.add(pointCount);
        statusArray.add(assetSize);
        return statusArray;

    }


    //Move current word to completion list and save the first list entry to local file
    public void update (final Context c, ArrayList<String> wordArray){

        //Add word/pair to complete list, pull from initial list
        fromAssetFile.remove(returnWord);
        fromCompleted.add(returnWord);

        //save matches to file.
        File targetFile;
        targetFile = new File(localPath + "/" + assetFile);
        // An empty or missing file is deleted so that the create branch writes the first entry
        // without a leading newline. Later entries are prefixed with "\n", so after "cat" then
        // "dog" the file holds "cat\ndog".
        if(targetFile.length() < 1){ // if zero length, delete file for fresh write
            if(targetFile.delete())
            {
                Log.i("Tag","File deleted");
            }
        }

        if (targetFile.exists()) {
            try { // Append to the file if it does exist

                // openFileOutput writes into getFilesDir, the same folder that targetFile points
                // at. It rejects names containing a path separator, so assetFile must be a plain
                // name.
                FileOutputStream fos =  c.openFileOutput(assetFile, c.MODE_APPEND);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                osw.write("\n" + wordArray.get(0));
                osw.close();
            } catch (IOException e) {
                Log.i("Tag", "Error writing to file" + e);
            }
        } else {
            try {// Create the file and write it if its doesn't exist
                FileOutputStream fos = c.openFileOutput(assetFile, c.MODE_PRIVATE);

                OutputStreamWriter osw = new OutputStreamWriter(fos);
                osw.write(wordArray.get(0));
                osw.close();
            } catch (IOException e) {
                Log.d("Tag", "Error writing to file" + e);
            }
        }

    }

    /**
     * Reads every line of the saved file into the completed list, including blank lines.
     */
    private void loadCompletedWords(Context c, String assetPath){

        File targetFile;
        FileInputStream fis;
        BufferedReader bfr;
        String localPath = c.getFilesDir().getAbsolutePath();
        fromCompleted.clear();

        targetFile = new File(localPath + "/" + assetPath);
        if (targetFile.exists() & targetFile.length() > 0)  {
            try {
                fis = new FileInputStream(targetFile);
                bfr = new BufferedReader(new InputStreamReader(fis));
                String inputString;

                inputString = bfr .readLine(); //get 1st line

                while (inputString != null) {
                    fromCompleted.add(inputString);
                    inputString = bfr .readLine();
                }
                bfr.close();
            } catch (IOException e) {
                Log.d("Tag", "Error reading file" + e);
            }
        }

        }

    /**
     * The first asset line is a count N, not a word. The next N lines become the word list.
     */
    private void loadAssetWords(Context c, String assetFile){

        fromAssetFile.clear();
        InputStream is;
        BufferedReader bfr;
        try {
            is = c.getAssets().open(assetFile);
            bfr = new BufferedReader(new InputStreamReader(is));
            Integer inputInt = Integer.parseInt(bfr.readLine());

            for (int i = 0; i < inputInt; i++) {
                fromAssetFile.add(bfr.readLine()) ;
            }
            bfr.close();
        } catch (IOException e) {
            Log.d("Tag","Error reading Asset file");
        }

    }

    /**
     * The number of completed words in memory, including those loaded from the saved file.
     */
    public Integer statusCheck () { return fromCompleted.size();}

    }
