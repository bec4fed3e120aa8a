/*
 * Builds, seeds and queries the app's SQLite database of lab results, which holds units in
 * Einheit, measurement types in Messwert and recorded values in Messung. SQLiteOpenHelper calls
 * onCreate or onUpgrade when the database is opened. onCreate delegates to onUpgrade from version
 * 0, so a new file runs the same steps as an upgrade from nothing: createTables, then
 * addCommentColumn. Every static helper takes an open SQLiteDatabase from the caller and closes
 * each Cursor it opens before returning. Messung rows point at Messwert, and Messwert rows point
 * at Einheit, by plain integer _id values that only the code keeps consistent, since the schema
 * declares no foreign keys.
 */
package de.nornera.labor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

/**
 * Only the constructor and the two overridden callbacks need an instance. Every other member is
 * static and works on whatever database handle the caller already holds, such as one returned by
 * this helper's getWritableDatabase, so the helpers never open or close the database themselves.
 */
public class LaborDbHelper extends SQLiteOpenHelper
  {
  public LaborDbHelper (Context ctxIn)
    {
    // The database file is "LaborDB" at schema version 2, with the default cursor factory. Opening
    // a file stored at version 1 makes SQLiteOpenHelper call onUpgrade(db, 1, 2), which only adds
    // the comment column. A missing file goes through onCreate. Raising this number requires a
    // matching case in onUpgrade, or existing users get no schema change.
    super (ctxIn, "LaborDB", null, 2);  
    }

  /**
   * Adds one unit name and hands back the result of SQLiteDatabase.insert unchanged, so the caller
   * sees either the new _id or -1.
   */
  static long insertUnit (SQLiteDatabase dbIn, String nameIn)
    {
    ContentValues cv = new ContentValues ();
    cv.put ("Name", nameIn);
    // insert catches SQL errors and returns -1 instead of throwing. Because Name is UNIQUE NOT
    // NULL, adding a name that already exists (for example 'mg/dl' on a freshly seeded database)
    // or passing null yields -1, and the table is unchanged.
    return dbIn.insert ("Einheit", null, cv);
    }

  /**
   * Writes one Messung row directly, without the empty-comment handling of saveMeasurement.
   * Whatever string is passed as commentIn is stored as given: an empty string stays empty text
   * and null becomes NULL. getMeasurementComment reads both back as "".
   */
  static void insertMeasurement (SQLiteDatabase dbIn, String dateIn, long idIn, double valueIn, String commentIn)
    {
    ContentValues cv = new ContentValues ();
    cv.put ("Datum",  dateIn);
    // The column named Messwert in Messung holds the _id of a Messwert row, so idIn is the
    // measurement type, not a value. Nothing checks that this id exists in Messwert.
    cv.put ("Messwert", idIn);
    cv.put ("Wert", valueIn);
    // The Kommentar column does not exist until addCommentColumn has run. Every path through
    // onUpgrade that builds the tables also adds it, so a database opened through this helper
    // always has the column.
    cv.put ("Kommentar", commentIn);
    // The row id or -1 from insert is discarded. A failed insert, for example a null dateIn
    // violating Datum NOT NULL, is therefore invisible to the caller.
    dbIn.insert ("Messung", null, cv);
    }

  /**
   * Creates a measurement type and returns its new _id. Unlike insertUnit, this uses
   * insertOrThrow, so a duplicate Name raises an SQLException instead of returning -1. unitIn is
   * stored as given and is not checked against Einheit. lowerIn and upperIn are primitives, so
   * this path never writes NULL into the nullable Unterer and Oberer columns.
   */
  static long insertMeasurementType (SQLiteDatabase dbIn, String nameIn, long unitIn, double lowerIn, double upperIn, int decimalsIn, int posIn)
    {
    ContentValues cv = new ContentValues ();
    cv.put ("Name",       nameIn);
    cv.put ("Einheit",    unitIn);
    cv.put ("Unterer",    lowerIn);
    cv.put ("Oberer",     upperIn);
    cv.put ("Nachkomma",  decimalsIn);
    cv.put ("Pos",        posIn);
    // Messwert uses AUTOINCREMENT, so new ids continue above the largest _id ever used. After the
    // seed rows, whose highest _id is 142, the first type added here receives 143 even though the
    // seed ids have gaps.
    return dbIn.insertOrThrow ("Messwert", null, cv);
    }

  /**
   * Inserts when idIn is -1 and otherwise renames the unit with that _id. The two paths return
   * different kinds of number. The insert path gives the new _id, or -1 on failure. The update
   * path gives the count of changed rows: 1 when the id exists, 0 when it does not, and -1 when
   * the update throws.
   */
  static long saveUnit (SQLiteDatabase dbIn, long idIn, String nameIn)
    {
    ContentValues cv = new ContentValues ();
    cv.put ("Name", nameIn);
    // -1 can never be a real row id here because AUTOINCREMENT keys start at 1, which is why it
    // can serve as the "new row" marker.
    if (idIn == -1)
      {
      return dbIn.insert ("Einheit", null, cv);
      }
      else
      {
      try
        {
        // idIn is a long, so concatenating it into the WHERE clause can only produce a number,
        // never extra SQL text. A rename to a name another unit already uses violates the UNIQUE
        // constraint, and update reports that by throwing rather than by returning -1.
        return dbIn.update ("Einheit", cv, "_id=" + idIn, null);
        }
        catch (Exception e)
        {
        // This turns the constraint exception into -1, matching what the insert path returns for
        // the same duplicate name. The caller can then treat -1 as "not saved" on both paths.
        return -1;
        }
      }
    }

  /**
   * Same insert-or-update split as saveUnit. The insert path returns the new _id and throws on
   * failure. The update path returns the changed row count and lets any exception propagate.
   * measurementTypeIn is the _id of the Messwert row this measurement belongs to.
   */
  static long saveMeasurement (SQLiteDatabase dbIn, long idIn, String dateIn, long measurementTypeIn, double valueIn, String commentIn)
    {
    ContentValues cv = new ContentValues ();
    cv.put ("Datum",    dateIn);
    cv.put ("Messwert", measurementTypeIn);
    cv.put ("Wert",     valueIn);
    // A blank comment is stored as NULL, so "no comment" has one database form on this path, and
    // getMeasurementComment turns NULL back into "". Calling equals on a null commentIn throws a
    // NullPointerException before the database is touched, so callers must pass "" rather than
    // null.
    cv.put ("Kommentar", commentIn.equals ("") ? null : commentIn);
    if (idIn == -1)
      {
      return dbIn.insertOrThrow ("Messung", null, cv);
      }
      else
      {
      // With an idIn that matches no Messung row, update changes nothing and returns 0 without
      // throwing. The caller has to check for 0 to notice that nothing was saved.
      return dbIn.update ("Messung", cv, "_id=" + idIn, null);
      }
    }

  /**
   * This follows the same insert-or-update split as saveUnit, with the same mixed return values:
   * the new _id or -1 on insert, and the changed-row count or -1 on update. Here decimalsIn is a
   * long, while insertMeasurementType takes an int for the same Nachkomma column. SQLite stores
   * both as the same INTEGER.
   */
  static long saveMeasurementType (SQLiteDatabase dbIn, long idIn, String nameIn, long unitIn, double lowerIn, double upperIn, long decimalsIn, int posIn)
    {
    ContentValues cv = new ContentValues ();
    cv.put ("Name",      nameIn);
    // unitIn is written without checking that an Einheit row with that _id exists. Code that later
    // deletes a unit can use countMeasurementTypesForUnit to see how many types still carry its
    // id.
    cv.put ("Einheit",   unitIn);
    cv.put ("Unterer",   lowerIn);
    cv.put ("Oberer",    upperIn);
    cv.put ("Nachkomma", decimalsIn);
    cv.put ("Pos",       posIn);
    if (idIn == -1)
      {
      // insert returns -1 rather than throwing, for example when the new Name duplicates an
      // existing type, because Name is UNIQUE in Messwert.
      return dbIn.insert ("Messwert", null, cv);
      }
      else
      {
      try
        {
        // Renaming a type to a name that another type already has violates UNIQUE. The update
        // throws, and the catch below turns that into -1.
        return dbIn.update ("Messwert", cv, "_id=" + idIn, null);
        }
        catch (Exception e)
        {
        return -1;
        }
      }
    }

  /**
   * Builds all three tables from scratch and seeds Einheit and Messwert. Only the Messwert names
   * depend on the device language, which is read once, when the database is
   * first created, so a later change of device language does not rename the stored types.
   * Everything here runs inside the transaction SQLiteOpenHelper opens around onCreate/onUpgrade,
   * so a failing statement leaves no half-built schema.
   */
  private void createTables (SQLiteDatabase dbIn)
    {
    //-----------------------------------------------------------------------------
    // Einheiten
    //-----------------------------------------------------------------------------
    String language = Locale.getDefault ().getLanguage ();
    // Each table is dropped before it is created, so createTables can rebuild a database that
    // already holds these tables. On the onCreate path the tables do not exist yet, and IF EXISTS
    // turns the drop into a no-op instead of an error.
    dbIn.execSQL ("DROP   TABLE IF EXISTS Einheit");
    // AUTOINCREMENT keeps _id values from being reused after a delete. UNIQUE on Name is
    // case-sensitive in SQLite, so 'mg/l' and 'Mg/l' would count as two different units.
    dbIn.execSQL ("CREATE TABLE Einheit (_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Name TEXT UNIQUE NOT NULL) ");
    
    // Every seeded unit gets an explicit _id because the Messwert seed rows below name their unit
    // by number. For example, unit 12 ('mmol/l') is used by the sodium, potassium, calcium and
    // magnesium rows. Renumbering a unit here silently changes the unit of every Messwert row that
    // uses that number.
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 1, 'Mio/µl'  )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 2, 'g/dl'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 3, '%'       )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 4, 'pg/Ery'  )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 5, 'fl'      )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 6, 'Tsd/µl'  )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 7, 'mg/dl'   )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 8, 'ng/dl'   )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES ( 9, 'µg/dl'   )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (10, 'U/l'     )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (11, 'mU/l'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (12, 'mmol/l'  )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (13, 'mg/l'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (14, 'ng/l'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (15, 'µg/l'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (16, 'nmol/l'  )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (17, 'U/ml'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (18, 'mmol/mol')");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (19, 'g/l'     )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (20, 's'       )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (21, 'kU/l'    )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (22, 'µmol/l'  )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (23, 'pg/ml'   )");
    dbIn.execSQL ("INSERT INTO Einheit VALUES (24, 'pmol/l'  )");
    // After these 25 rows with explicit ids, the AUTOINCREMENT counter stands at 25, so the first
    // unit added through insertUnit or saveUnit gets _id 26.
    dbIn.execSQL ("INSERT INTO Einheit VALUES (25, 'ng/ml'   )");
    //-----------------------------------------------------------------------------
    // Messwerte
    //-----------------------------------------------------------------------------
    dbIn.execSQL ("DROP   TABLE IF EXISTS Messwert");
    // Column order matters because the seed INSERTs below give no column list. Their values map to
    // _id, Name, Einheit (unit _id), Unterer (lower limit), Oberer (upper limit), Nachkomma
    // (decimals), Pos (display order). Unterer and Oberer are the only nullable columns. Pos
    // carries no UNIQUE constraint.
    dbIn.execSQL ("CREATE TABLE Messwert (_id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Name TEXT UNIQUE NOT NULL, Einheit INTEGER NOT NULL, Unterer  REAL, Oberer REAL, Nachkomma INTEGER NOT NULL, Pos INTEGER NOT NULL) ");
    
    // Java's string switch compares with equals. Locale.getLanguage returns a lowercase language
    // code, so only exactly "de", "es" or "fr" choose a dedicated branch, and every other code
    // runs the default branch. Exactly one branch runs, so a new database holds one language's
    // names.
    switch (language)
      {
      case "de":
        // Example of the value order: type _id 1, named 'Erythrozyten', uses unit 1 ('Mio/µl'),
        // has limits 4.54 to 5.77, is shown with 2 decimals, and sits at Pos 1.
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 1,  'Erythrozyten',                          1, 4.54,  5.77,  2,   1)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 2,  'Hämoglobin',                            2, 13.5,  17.5,  1,   2)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 3,  'Hämatokrit',                            3, 40,    51,    0,   3)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 4,  'MCH (HbE)'   ,                          4, 27.6,  32.8,  1,   4)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 5,  'MCV',                                   5, 80,    96,    1,   5)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 6,  'MCHC',                                  2, 32.8,  36.6,  1,   6)");
        // _id and Pos are independent. This row has _id 42 but Pos 7, so any ordering by Pos shows
        // it between the types with _id 6 and _id 7. Code that walks types must use Pos for
        // display order and _id only as identity.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (42,  'Ery.vert.breite / RDW (Ery)',           3,    0,  14.9,  1,   7)");
        // _id 7 appears after _id 42 because the rows are listed in Pos order. Insertion order
        // does not affect the stored keys, since every row gives its _id explicitly.
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 7,  'Leukozyten',                            6, 3.9,   9.8,   1,   8)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 8,  'Thrombozyten',                          6, 146,   328,   0,   9)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 9,  'neutrophile Granulozyten (%)',          3, 40,    75,    0,  10)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (10,  'eosinophile Granulozyten (%)',          3, 0,     7,     0,  11)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (11,  'basophile Granulozyten (%)',            3, 0,     2,     0,  12)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (12,  'Lymphozyten (%)',                       3, 17,    47,    0,  13)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (13,  'Monozyten (%)',                         3, 4,     12,    0,  14)");
        // The T-cell and subset rows use ids 128 to 141 but occupy Pos 15 to 33. Each percentage
        // type (for example _id 128, Pos 15) has an absolute-count partner at the next odd or even
        // id (_id 129, Pos 27).
        dbIn.execSQL ("INSERT INTO Messwert VALUES (128, 'T-Zellen (%)',                          3,   60,    84,  0,  15)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (130, 'CD4-Helferzellen (%)',                  3,   32,    60,  0,  16)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (132, 'CD8-Zellen (%)',                        3,   13,    40,  0,  17)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (134, 'cytotoxische T-Zellen (%)',             3,    1,    11,  0,  18)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (136, 'akt. T-Zellen (HLADR)(%)',              3,    0,    11,  0,  19)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (138, 'B-Zellen (%)',                          3,    7,    21,  0,  20)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (140, 'NK-Zellen (%)',                         3,    6,    29,  0,  21)");
        // The Nachkomma value of 3 matches the three-decimal limits 1.800 to 6.200 for the
        // absolute counts in unit 6 ('Tsd/µl'). The lower limits of these rows are all below 1, so
        // they would not display meaningfully with 0 decimals.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (14,  'neutrophile Granulozyten (absolut)',    6, 1.800, 6.200, 3,  22)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (15,  'eosinophile Granulozyten (absolut)',    6, 0.030, 0.440, 3,  23)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (16,  'basophile Granulozyten (absolut)',      6, 0.010, 0.080, 3,  24)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (17,  'Lymphozyten (absolut)',                 6, 1.100, 3.200, 3,  25)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (18,  'Monozyten (absolut)',                   6, 0.260, 0.870, 3,  26)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (129, 'T-Zellen (absolut)',                    6, 0.92,  2.58,  3,  27)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (131, 'CD4-Helfellen (absolut)',               6, 0.55,  1.66,  3,  28)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (133, 'CD8-Zellen (absolut)',                  6, 0.28,  0.93,  3,  29)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (135, 'cytotoxische T-Zellen (absolut)',       6, 0.01,  0.19,  3,  30)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (137, 'akt. T-Zellen (HLADR)(absolut)',        6,    0,  0.23,  3,  31)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (139, 'B-Zellen (absolut)',                    6, 0.12,  0.63,  3,  32)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (141, 'NK-Zellen (absolut)',                   6, 0.10,  0.60,  3,  33)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (19,  'Natrium',                              12, 135,   145  , 0,  34)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (20,  'Kalium',                               12, 3.5,   5.0  , 1,  35)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (44,  'Calcium',                              12, 2.20,  2.65,  2,  36)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (21,  'Eisen',                                 9,  70,   180  , 0,  37)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (31,  'Ferritin',                             15,  20,   250,   0,  38)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (60,  'Phosphat',                              7,  2.4,   5.1,  1,  39)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (61,  'Magnesium',                            12, 0.53,  1.11,  2,  40)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (100, 'Kupfer',                               22, 11.0,  28.0,  1,  41)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (81,  'Selen',                                15,  121,   168,  0,  42)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (82,  'Zink',                                  9,  400,   750,  0,  43)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (22,  'Kreatinin',                             7,   0,   1.2  , 1,  44)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (99,  'Carnitin',                             22, 24.6,  51.0,  1,  45)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (23,  'Gesamtcholesterin',                     7,   0,   200  , 0,  46)");
        // Several rows store 99999 as Oberer instead of leaving it NULL. getUpperLimit returns
        // this stored number as is.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (24,  'HDL-Cholesterin',                       7,  40,   99999, 0,  47)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (50,  'LDL-Cholesterin',                       7,    0,   115,  0,  48)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (25,  'Triglyceride',                          7,   0,   150,   0,  49)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (30,  'TSH, basal',                           11, 0.40, 2.50,   2,  50)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (26,  'GOT (ASAT)',                           10,   0,    50,   0,  51)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (27,  'GPT (ALAT)',                           10,   0,    50,   0,  52)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (28,  'gamma-GT / GGT',                       10,   0,    60,   0,  53)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (29,  'CRP (C-reaktives Protein)',            13,   0,     5,   0,  54)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (45,  'CHE (Cholinesterase)',                 10, 4620, 11500,  0,  55)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (33,  'Testosteron',                          15, 2.80, 11.00,  2,  56)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (34,  'SHBG (Sexualhormon-bind. Glob.)',      16,   14,   71,   0,  57)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (35,  'DHEA (Dehydroepiandrosteron-SO4)',     13, 1.36,  4.48,  2,  58)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (36,  'T3, freies (fT3)',                     14, 1.70,  3.70,  2,  59)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (37,  'T4, freies (fT4)',                     14,  7.0,  14.8,  1,  60)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (38,  'Ak g. SD-Peroxidase (MAK)',            17,    0,    60,  0,  61)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (39,  'Ak g. Thyreoglobulin (TAK)',           17,    0,    33,  0,  62)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (40,  'Ak g. TSH-Rezeptor (TRAK)',            10,  0.0,   1.8,  1,  63)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (43,  'Glucose venös (Plasma)',                7,   65,   100,  0,  64)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (101, 'Vitamin A',                            15,  300,  1100,  0,  65)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (102, 'Vitamin B3',                           15,  8.0,  52.0,  1,  66)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (46,  'Vitamin B6 (HPLC)',                    15,  5.0,  30.0,  1,  67)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (104, 'Vitamin B9 / Folsäure',                25,  3.1,  17.5,  1,  68)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (32,  'Vitamin B12',                          14, 187,   883,   0,  69)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (47,  'Vitamin C',                            13,  5.0,  15.0,  1,  70)");
        // The limits 30.0 and 99999 are plain REAL values, and Nachkomma 1 here only affects how
        // callers format the value, not how it is stored.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (48,  'Vitamin D, 25-Hydroxy',                15, 30.0, 99999,  1,  71)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (105, 'Vitamin H',                            25,  200, 99999,  0,  72)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (106, 'Coenzym Q10',                          15,  750,  1200,  0,  73)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (103, 'Holo-Transcobalamin',                  24, 35.0, 99999,  1,  74)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (41,  'Methylmalonsäure',                     16,   73,   271,  0,  75)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (49,  'Harnsäure',                             7,  0.0,   7.2,  1,  76)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (65,  'Harnstoff',                             7,   10,    50,  0,  77)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (51,  'AP (Alkalische Phosphatase)',          10,   40,   130,  0,  78)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (52,  'Lipase',                               10,    0,    67,  0,  79)");
        // Two related entries share a name stem but use different units: this one uses unit 3
        // ('%') at Pos 80, and the next uses unit 18 ('mmol/mol') at Pos 81. Each is a separate
        // Messwert row with its own _id.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (53,  'Hb A1c (%)',                            3,  0.0,   5.7,  1,  80)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (54,  'Hb A1c (absolut)',                     18,  0.0,  38.8,  1,  81)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (55,  'Bilirubin',                             7, 0.30,  1.20,  2,  82)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (56,  'Lp(a)',                                 7,  0.0,  30.0,  1,  83)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (57,  'GLDH',                                 10,  0.0,   7.0,  1,  84)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (58,  'CKnak',                                10,    0,   190,  0,  85)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (59,  'Amylase (pankr.)',                     10,   13,    53,  0,  86)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (62,  'IgG (turb)',                            7,  650,  1600,  0,  87)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (63,  'IgA (turb)',                            7,   40,   350,  0,  88)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (64,  'IgM (turb)',                            7,   50,   300,  0,  89)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (74,  'IgE gesamt',                           21,    0,   100,  0,  90)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (66,  'Gesamteiweiß',                         19,   57,    82,  0,  91)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (67,  'Albumin',                               3, 55.8,  66.1,  1,  92)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (68,  'Alpha-1-Globulin',                      3,  2.9,   4.9,  1,  93)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (69,  'Alpha-2-Globulin',                      3,  7.1,  11.8,  1,  94)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (70,  'Beta-Globulin',                         3,  8.4,  13.1,  1,  95)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (71,  'Gamma-Globulin',                        3, 11.1,  18.8,  1,  96)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (72,  'Quick',                                 3,   70,   130,  0,  97)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (73,  'PTT',                                  20, 25.9,  36.6,  1,  98)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (75,  'Homocystein',                          22,  0.0,   8.0,  1,  99)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (76,  'NT-proBNP',                            23,  0.0, 125.0,  1, 100)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (77,  'ADMA',                                 22,  0.1,   0.6,  1, 101)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (78,  'Glutathion gesamt',                    22,  550,  1800,  0, 102)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (79,  'Glutathion reduziert',                 22,  500,  1500,  0, 103)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (80,  'Glutathion oxidiert',                  22,   25,   150,  0, 104)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (83,  'Myristinsäure (14:0)',                 13,   20,    80,  0, 105)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (84,  'Palmitinsäure (16:0)',                 13,  500,   900,  0, 106)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (85,  'Stearinsäure (18:0)',                  13,  150,   270,  0, 107)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (86,  'Arachinsäure',                         13,    3,    12,  0, 108)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (87,  'Behensäure C22:0',                     13,    9,    25,  0, 109)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (88,  'Ölsäure 18,1 n-9',                     13,  450,   850,  0, 110)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (89,  'alpha-Linolensäure (18:3 n3)',         13,   15,    30,  0, 111)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (90,  'EPA (20:5 n-3)',                       13,   20,    55,  0, 112)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (91,  'DHA (22:6 n-3)',                       13,   50,   110,  0, 113)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (92,  'Linolsäure 18:2 n-6',                  13,  810,  1320,  0, 114)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (93,  'gamma-Linolensäure (18:3 n6)',         13,   10,    30,  0, 115)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (94,  'Homo-gamma-Linolensäure 20:3',         13,   32,    75,  0, 116)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (95,  'Arachidonsäure 20:4 n-6 (AA)',         13,  185,   335,  0, 117)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (142, 'gesättigte Fettsäuren',                13,  667,  1287,  0, 118)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (96,  'Omega3-Fettsäuren gesamt',             13,   85,   195,  0, 119)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (97,  'Omega6-Fettsäuren gesamt',             13, 1037,  1760,  0, 120)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (98,  'Tryptophan',                           22,   10,    90,  0, 121)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (107, 'alpha-Aminobuttersäure',               22,    5,    41,  0, 122)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (108, 'Glycin',                               22,  151,   490,  0, 123)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (109, 'Alanin',                               22,  177,   583,  0, 124)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (110, 'Serin',                                22,   58,   181,  0, 125)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (111, 'Threonin',                             22,   60,   225,  0, 126)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (112, 'Valin',                                22,  119,   336,  0, 127)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (113, 'Leucin',                               22,   72,   201,  0, 128)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (114, 'Isoleucin',                            22,   30,   108,  0, 129)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (115, 'Methionin',                            22,   10,    42,  0, 130)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (116, 'Taurin',                               22,   51,   210,  0, 131)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (117, 'Phenylalanin',                         22,   36,   180,  0, 132)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (118, 'Tyrosin',                              22,   34,   112,  0, 133)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (119, 'Histidin',                             22,   32,   100,  0, 134)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (120, 'Asparaginsäure',                       22,   10,    50,  0, 135)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (121, 'Asparagin',                            22,   38,   100,  0, 136)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (122, 'Glutaminsäure',                        22,   10,   131,  0, 137)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (123, 'Glutamin',                             22,  205,   756,  0, 138)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (124, 'Arginin',                              22,   15,   128,  0, 139)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (125, 'Lysin',                                22,   82,   239,  0, 140)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (126, 'Ornithin',                             22,   30,   120,  0, 141)");
        // The last German row has Pos 142. Pos runs from 1 to 142 without gaps in this branch, so
        // getMaxPos returns 142 on a freshly seeded German database.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (127, 'Citrullin',                            22,   11,    60,  0, 142)");
        // Without the break, control would fall into the Spanish rows. Reusing the same _id values
        // would violate the PRIMARY KEY and abort creation, because onCreate runs inside the
        // helper's transaction.
        break;
        
      // The Spanish rows pair up with the German ones by _id. For example, _id 20 is 'Potasio'
      // here and 'Kalium' there, both with unit 12, limits 3.5 to 5.0, 1 decimal and Pos 35. Only
      // the stored Name depends on the device language.
      case "es":
        // The Name column is UNIQUE, so within this branch every translated name must differ from
        // every other one. A duplicate would fail its INSERT and roll back the whole creation.
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 1,  'Eritrocitos',                           1, 4.54,  5.77,  2,   1)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 2,  'Hemoglobina',                           2, 13.5,  17.5,  1,   2)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 3,  'Hematocrito',                           3, 40,    51,    0,   3)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 4,  'HCM (HbE)'   ,                          4, 27.6,  32.8,  1,   4)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 5,  'VCM',                                   5, 80,    96,    1,   5)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 6,  'CHCM',                                  2, 32.8,  36.6,  1,   6)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (42,  'Ampl. de Distr. Eritro. / RDW (Ery)',   3,    0,  14.9,  1,   7)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 7,  'Leucocitos',                            6, 3.9,   9.8,   1,   8)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 8,  'Trombocitos',                           6, 146,   328,   0,   9)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 9,  'Neutrófilos (%)',                       3, 40,    75,    0,  10)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (10,  'Eosinófilos (%)',                       3, 0,     7,     0,  11)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (11,  'Basófilos (%)',                         3, 0,     2,     0,  12)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (12,  'Linfocitos (%)',                        3, 17,    47,    0,  13)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (13,  'Monocitos (%)',                         3, 4,     12,    0,  14)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (128, 'Células-T (%)',                         3,   60,    84,  0,  15)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (130, 'Linfocitos T colaboradores CD4 (%)',    3,   32,    60,  0,  16)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (132, 'Linfocitos T colaboradores CD8 (%)',    3,   13,    40,  0,  17)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (134, 'Linfocitos T citotóxicos (%)',          3,    1,    11,  0,  18)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (136, 'Linfocitos T activados (HLADR)(%)',     3,    0,    11,  0,  19)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (138, 'Linfocitos B (%)',                      3,    7,    21,  0,  20)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (140, 'Células NK (%)',                        3,    6,    29,  0,  21)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (14,  'Neutrófilos (abs)',                     6, 1.800, 6.200, 3,  22)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (15,  'Eosinófilos (abs)',                     6, 0.030, 0.440, 3,  23)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (16,  'Basófilos (abs)',                       6, 0.010, 0.080, 3,  24)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (17,  'Linfocitos (abs)',                      6, 1.100, 3.200, 3,  25)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (18,  'Monocitos (abs)',                       6, 0.260, 0.870, 3,  26)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (129, 'Células-T (abs)',                       6, 0.92,  2.58,  3,  27)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (131, 'Linfocitos T colaboradores CD4 (abs)',  6, 0.55,  1.66,  3,  28)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (133, 'Linfocitos T colaboradores CD8 (abs)',  6, 0.28,  0.93,  3,  29)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (135, 'Linfocitos T citotóxicos (abs)',        6, 0.01,  0.19,  3,  30)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (137, 'Linfocitos T activados (HLADR)(abs)',   6,    0,  0.23,  3,  31)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (139, 'Linfocitos B (abs)',                    6, 0.12,  0.63,  3,  32)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (141, 'Células NK (abs)',                      6, 0.10,  0.60,  3,  33)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (19,  'Sodio',                                12, 135,   145  , 0,  34)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (20,  'Potasio',                              12, 3.5,   5.0  , 1,  35)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (44,  'Calcio',                               12, 2.20,  2.65,  2,  36)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (21,  'Hierro',                                9,  70,   180  , 0,  37)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (31,  'Ferritina',                            15,  20,   250,   0,  38)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (60,  'Fosfato',                               7,  2.4,   5.1,  1,  39)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (61,  'Magnesio',                             12, 0.53,  1.11,  2,  40)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (100, 'Cobre',                                22, 11.0,  28.0,  1,  41)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (81,  'Selenio',                              15,  121,   168,  0,  42)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (82,  'Zinc',                                  9,  400,   750,  0,  43)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (22,  'Creatinina',                            7,   0,   1.2  , 1,  44)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (99,  'Carnitina',                            22, 24.6,  51.0,  1,  45)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (23,  'Colesterol total',                      7,   0,   200  , 0,  46)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (24,  'Colesterol HDL',                        7,  40,   99999, 0,  47)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (50,  'Colesterol LDL',                        7,    0,   115,  0,  48)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (25,  'Triglicéridos',                         7,   0,   150,   0,  49)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (30,  'TSH, basale',                          11, 0.40, 2.50,   2,  50)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (26,  'GOT (ASAT)',                           10,   0,    50,   0,  51)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (27,  'GPT (ALAT)',                           10,   0,    50,   0,  52)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (28,  'gamma-GT / GGT',                       10,   0,    60,   0,  53)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (29,  'CRP (Proteína C reactiva)',            13,   0,     5,   0,  54)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (45,  'CHE (Colinesterasa)',                  10, 4620, 11500,  0,  55)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (33,  'Testosterona',                         15, 2.80, 11.00,  2,  56)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (34,  'SHBG (Globulina fij. de horm. sex.)',  16,   14,   71,   0,  57)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (35,  'DHEA (Dehidroepiandrosterona-SO4)',    13, 1.36,  4.48,  2,  58)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (36,  'T3, libre (T3L)',                      14, 1.70,  3.70,  2,  59)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (37,  'T4, libre (T4L)',                      14,  7.0,  14.8,  1,  60)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (38,  'Ak g. SD-Peroxidasa (MAK)',            17,    0,    60,  0,  61)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (39,  'Ak g. Thyreoglobulina (TAK)',          17,    0,    33,  0,  62)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (40,  'Ak g. TSH Receptor (TRAK)',            10,  0.0,   1.8,  1,  63)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (43,  'Glucosa venosa (Plasma)',               7,   65,   100,  0,  64)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (101, 'Vitamina A',                           15,  300,  1100,  0,  65)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (102, 'Vitamina B3',                          15,  8.0,  52.0,  1,  66)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (46,  'Vitamina B6 (HPLC)',                   15,  5.0,  30.0,  1,  67)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (104, 'Vitamina B9 / Ácido fólico',           25,  3.1,  17.5,  1,  68)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (32,  'Vitamina B12',                         14, 187,   883,   0,  69)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (47,  'Vitamina C',                           13,  5.0,  15.0,  1,  70)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (48,  'Vitamina D, 25-Hydroxy',               15, 30.0, 99999,  1,  71)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (105, 'Vitamina H',                           25,  200, 99999,  0,  72)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (106, 'Coenzima Q10',                         15,  750,  1200,  0,  73)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (103, 'Holo-Transcobalamina',                 24, 35.0, 99999,  1,  74)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (41,  'Ácido metilmalónico',                  16,   73,   271,  0,  75)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (49,  'Ácido úrico',                           7,  0.0,   7.2,  1,  76)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (65,  'Urea',                                  7,   10,    50,  0,  77)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (51,  'FA (Fosfatasa alcalina)',              10,   40,   130,  0,  78)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (52,  'Lipasa',                               10,    0,    67,  0,  79)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (53,  'Hb A1c (%)',                            3,  0.0,   5.7,  1,  80)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (54,  'Hb A1c (absolut)',                     18,  0.0,  38.8,  1,  81)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (55,  'Bilirrubina',                           7, 0.30,  1.20,  2,  82)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (56,  'Lp(a)',                                 7,  0.0,  30.0,  1,  83)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (57,  'Glutamato deshidrogenasa',             10,  0.0,   7.0,  1,  84)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (58,  'Creatina quinasa',                     10,    0,   190,  0,  85)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (59,  'Amilasa (pankr.)',                     10,   13,    53,  0,  86)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (62,  'IgG (turb)',                            7,  650,  1600,  0,  87)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (63,  'IgA (turb)',                            7,   40,   350,  0,  88)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (64,  'IgM (turb)',                            7,   50,   300,  0,  89)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (74,  'IgE total',                            21,    0,   100,  0,  90)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (66,  'Proteína totale',                      19,   57,    82,  0,  91)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (67,  'Albúmina',                              3, 55.8,  66.1,  1,  92)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (68,  'Alpha-1-Globulina',                     3,  2.9,   4.9,  1,  93)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (69,  'Alpha-2-Globulina',                     3,  7.1,  11.8,  1,  94)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (70,  'Beta-Globulina',                        3,  8.4,  13.1,  1,  95)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (71,  'Gamma-Globulina',                       3, 11.1,  18.8,  1,  96)");
        // Names have no length limit in the schema, so long translated names like this one are
        // stored in full. Any width limits are left to whatever code displays them.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (72,  'Tiempo de protrombina / Quick',         3,   70,   130,  0,  97)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (73,  'Tiempo de tromboplastina parcial/PTT', 20, 25.9,  36.6,  1,  98)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (75,  'Homocisteína',                         22,  0.0,   8.0,  1,  99)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (76,  'Péptido natriurético cerebral',        23,  0.0, 125.0,  1, 100)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (77,  'Dimethylarginina asimétrica / ADMA',   22,  0.1,   0.6,  1, 101)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (78,  'Glutatión total',                      22,  550,  1800,  0, 102)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (79,  'Glutatión reducido',                   22,  500,  1500,  0, 103)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (80,  'Glutatión oxidado',                    22,   25,   150,  0, 104)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (83,  'Ácido mirístico (14:0)',               13,   20,    80,  0, 105)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (84,  'Ácido palmítico (16:0)',               13,  500,   900,  0, 106)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (85,  'Ácido esteárico (18:0)',               13,  150,   270,  0, 107)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (86,  'Ácido araquídico',                     13,    3,    12,  0, 108)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (87,  'Ácido behénico C22:0',                 13,    9,    25,  0, 109)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (88,  'Ácido oleico 18,1 n-9',                13,  450,   850,  0, 110)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (89,  'Ácido alfa-linolénico (18:3 n3)',      13,   15,    30,  0, 111)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (90,  'Ácido eicosapentaenoico/EPA(20:5 n-3)',13,   20,    55,  0, 112)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (91,  'Ácido docosahexaenoico/DHA (22:6 n-3)',13,   50,   110,  0, 113)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (92,  'Ácido linoleico 18:2 n-6',             13,  810,  1320,  0, 114)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (93,  'Ácido gamma-linolénico (18:3 n6)',     13,   10,    30,  0, 115)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (94,  'Ácido homo-gamma-linolénico 20:3',     13,   32,    75,  0, 116)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (95,  'Ácido araquidónico 20:4 n-6 (AA)',     13,  185,   335,  0, 117)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (142, 'Ácidos grasos saturados',              13,  667,  1287,  0, 118)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (96,  'Ácido graso omega 3 total',            13,   85,   195,  0, 119)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (97,  'Ácido graso omega 6 total',            13, 1037,  1760,  0, 120)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (98,  'Triptófano',                           22,   10,    90,  0, 121)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (107, 'Acido alfa-aminobutyrico',             22,    5,    41,  0, 122)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (108, 'Glicina',                              22,  151,   490,  0, 123)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (109, 'Alanina',                              22,  177,   583,  0, 124)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (110, 'Serina',                               22,   58,   181,  0, 125)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (111, 'Treonina',                             22,   60,   225,  0, 126)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (112, 'Valina',                               22,  119,   336,  0, 127)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (113, 'Leucina',                              22,   72,   201,  0, 128)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (114, 'Isoleucina',                           22,   30,   108,  0, 129)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (115, 'Metionina',                            22,   10,    42,  0, 130)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (116, 'Taurina',                              22,   51,   210,  0, 131)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (117, 'Fenilalanina',                         22,   36,   180,  0, 132)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (118, 'Tirosina',                             22,   34,   112,  0, 133)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (119, 'Histidina',                            22,   32,   100,  0, 134)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (120, 'Ácido aspártico',                      22,   10,    50,  0, 135)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (121, 'Asparagina',                           22,   38,   100,  0, 136)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (122, 'Ácido glutámico',                      22,   10,   131,  0, 137)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (123, 'Glutamina',                            22,  205,   756,  0, 138)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (124, 'Arginina',                             22,   15,   128,  0, 139)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (125, 'Lisina',                               22,   82,   239,  0, 140)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (126, 'Ornitina',                             22,   30,   120,  0, 141)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (127, 'Citrulina',                            22,   11,    60,  0, 142)");
        // This ends the Spanish branch. Like the German break, it keeps two language sets from
        // both being inserted with colliding _id values.
        break;
        
      // The French rows use the same _id, unit, limits, decimals and Pos pairing as the other
      // branches. For example, _id 44 is 'Calcium' here with unit 12, 2.20 to 2.65, 2 decimals and
      // Pos 36, identical to the German row of the same id.
      case "fr":
        // The accented names are stored as UTF-8 text. Ordering in nextMeasurementType and
        // previousMeasurementType compares these stored strings through UPPER(Name), so accented
        // initials may sort differently from plain letters.
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 1,  'Érythrocytes',                          1, 4.54,  5.77,  2,   1)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 2,  'Hémoglobine',                           2, 13.5,  17.5,  1,   2)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 3,  'Hématocrite',                           3, 40,    51,    0,   3)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 4,  'TCMH (HbE)'   ,                         4, 27.6,  32.8,  1,   4)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 5,  'VGM',                                   5, 80,    96,    1,   5)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 6,  'CCMH',                                  2, 32.8,  36.6,  1,   6)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (42,  'Largeur de distr. ery. / RDW (Ery)',    3,    0,  14.9,  1,   7)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 7,  'Leucocytes',                            6, 3.9,   9.8,   1,   8)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 8,  'Thrombocytes',                          6, 146,   328,   0,   9)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 9,  'Granulocytes neutrophiles (%)',         3, 40,    75,    0,  10)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (10,  'Granulocytes éosinophiles (%)',         3, 0,     7,     0,  11)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (11,  'Granulocytes basophiles (%)',           3, 0,     2,     0,  12)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (12,  'Lymphocytes (%)',                       3, 17,    47,    0,  13)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (13,  'Monocytes (%)',                         3, 4,     12,    0,  14)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (128, 'Cellules T (%)',                        3,   60,    84,  0,  15)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (130, 'Lymphocytes T auxiliaires CD4 (%)',     3,   32,    60,  0,  16)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (132, 'Lymphocytes T auxiliaires CD8 (%)',     3,   13,    40,  0,  17)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (134, 'Lymphocytes T cytotoxique (%)',         3,    1,    11,  0,  18)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (136, 'Lymphocytes T activés (HLADR)(%)',      3,    0,    11,  0,  19)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (138, 'Lymphocytes B (%)',                     3,    7,    21,  0,  20)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (140, 'Cellules NK  (%)',                      3,    6,    29,  0,  21)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (14,  'Granulocytes neutrophiles (abs)',       6, 1.800, 6.200, 3,  22)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (15,  'Granulocytes éosinophiles (abs)',       6, 0.030, 0.440, 3,  23)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (16,  'Granulocytes basophiles (abs)',         6, 0.010, 0.080, 3,  24)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (17,  'Lymphocytes (abs)',                     6, 1.100, 3.200, 3,  25)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (18,  'Monocytes (abs)',                       6, 0.260, 0.870, 3,  26)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (129, 'Cellules T (abs)',                      6, 0.92,  2.58,  3,  27)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (131, 'Lymphocytes T auxiliaires CD4 (abs)',   6, 0.55,  1.66,  3,  28)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (133, 'Lymphocytes T auxiliaires CD8 (abs)',   6, 0.28,  0.93,  3,  29)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (135, 'Lymphocytes T cytotoxique (abs)',       6, 0.01,  0.19,  3,  30)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (137, 'Lymphocytes T activés (HLADR)(abs)',    6,    0,  0.23,  3,  31)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (139, 'Lymphocytes B (abs)',                   6, 0.12,  0.63,  3,  32)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (141, 'Cellules NK  (abs)',                    6, 0.10,  0.60,  3,  33)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (19,  'Sodium',                               12, 135,   145  , 0,  34)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (20,  'Potassium',                            12, 3.5,   5.0  , 1,  35)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (44,  'Calcium',                              12, 2.20,  2.65,  2,  36)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (21,  'Fer',                                   9,  70,   180  , 0,  37)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (31,  'Ferritine',                            15,  20,   250,   0,  38)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (60,  'Phosphate',                             7,  2.4,   5.1,  1,  39)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (61,  'Magnésium',                            12, 0.53,  1.11,  2,  40)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (100, 'Cuivre',                               22, 11.0,  28.0,  1,  41)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (81,  'Sélénium',                             15,  121,   168,  0,  42)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (82,  'Zinc',                                  9,  400,   750,  0,  43)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (22,  'Créatinine',                            7,   0,   1.2  , 1,  44)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (99,  'Carnitine',                            22, 24.6,  51.0,  1,  45)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (23,  'Cholestérol total',                     7,   0,   200  , 0,  46)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (24,  'Cholestérol HDL',                       7,  40,   99999, 0,  47)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (50,  'Cholestérol LDL',                       7,    0,   115,  0,  48)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (25,  'Triglycérides',                         7,   0,   150,   0,  49)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (30,  'TSH, basale',                          11, 0.40, 2.50,   2,  50)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (26,  'GOT (ASAT)',                           10,   0,    50,   0,  51)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (27,  'GPT (ALAT)',                           10,   0,    50,   0,  52)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (28,  'gamma-GT / GGT',                       10,   0,    60,   0,  53)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (29,  'CRP (Protéine C réactive)',            13,   0,     5,   0,  54)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (45,  'CHE (Cholinestérase)',                 10, 4620, 11500,  0,  55)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (33,  'Testostérone',                         15, 2.80, 11.00,  2,  56)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (34,  'SHBG (glob. liant les horm. sex.)',    16,   14,   71,   0,  57)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (35,  'DHEA (Déhydroépiandrostérone-SO4)',    13, 1.36,  4.48,  2,  58)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (36,  'T3, libre (T3l)',                      14, 1.70,  3.70,  2,  59)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (37,  'T4, libre (T4l)',                      14,  7.0,  14.8,  1,  60)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (38,  'Ak g. SD-Peroxidase (MAK)',            17,    0,    60,  0,  61)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (39,  'Ak g. Thyreoglobuline (TAK)',          17,    0,    33,  0,  62)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (40,  'Ak g. Récepteur de la TSH (TRAK)',     10,  0.0,   1.8,  1,  63)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (43,  'Glucose veineux (Plasma)',              7,   65,   100,  0,  64)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (101, 'Vitamine A',                           15,  300,  1100,  0,  65)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (102, 'Vitamine B3',                          15,  8.0,  52.0,  1,  66)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (46,  'Vitamine B6 (HPLC)',                   15,  5.0,  30.0,  1,  67)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (104, 'Vitamine B9 / acide folique',          25,  3.1,  17.5,  1,  68)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (32,  'Vitamine B12',                         14, 187,   883,   0,  69)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (47,  'Vitamine C',                           13,  5.0,  15.0,  1,  70)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (48,  'Vitamine D, 25-Hydroxy',               15, 30.0, 99999,  1,  71)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (105, 'Vitamine H',                           25,  200, 99999,  0,  72)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (106, 'Coenzyme Q10',                         15,  750,  1200,  0,  73)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (103, 'Holo-Transcobalamine',                 24, 35.0, 99999,  1,  74)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (41,  'Acide méthylmalonique',                16,   73,   271,  0,  75)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (49,  'Acide urique',                          7,  0.0,   7.2,  1,  76)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (65,  'Urée',                                  7,   10,    50,  0,  77)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (51,  'PAL (Phosphatase alcaline)',           10,   40,   130,  0,  78)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (52,  'Lipase',                               10,    0,    67,  0,  79)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (53,  'Hb A1c (%)',                            3,  0.0,   5.7,  1,  80)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (54,  'Hb A1c (absolut)',                     18,  0.0,  38.8,  1,  81)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (55,  'Bilirubine',                            7, 0.30,  1.20,  2,  82)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (56,  'Lp(a)',                                 7,  0.0,  30.0,  1,  83)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (57,  'Glutamate déshydrogénase',             10,  0.0,   7.0,  1,  84)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (58,  'Créatine kinase',                      10,    0,   190,  0,  85)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (59,  'Amylase (pankr.)',                     10,   13,    53,  0,  86)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (62,  'IgG (turb)',                            7,  650,  1600,  0,  87)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (63,  'IgA (turb)',                            7,   40,   350,  0,  88)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (64,  'IgM (turb)',                            7,   50,   300,  0,  89)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (74,  'IgE total',                            21,    0,   100,  0,  90)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (66,  'Protéine totale',                      19,   57,    82,  0,  91)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (67,  'Albumine',                              3, 55.8,  66.1,  1,  92)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (68,  'Alpha-1-Globuline',                     3,  2.9,   4.9,  1,  93)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (69,  'Alpha-2-Globuline',                     3,  7.1,  11.8,  1,  94)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (70,  'Beta-Globuline',                        3,  8.4,  13.1,  1,  95)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (71,  'Gamma-Globuline',                       3, 11.1,  18.8,  1,  96)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (72,  'Taux de prothrombine / Quick',          3,   70,   130,  0,  97)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (73,  'Temps de céphaline activée / PTT',     20, 25.9,  36.6,  1,  98)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (75,  'Homocystéine',                         22,  0.0,   8.0,  1,  99)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (76,  'Peptide cérébral natriurétique',       23,  0.0, 125.0,  1, 100)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (77,  'Diméthylarginine asymétrique / ADMA',  22,  0.1,   0.6,  1, 101)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (78,  'Glutathion total',                     22,  550,  1800,  0, 102)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (79,  'Glutathion reduit',                    22,  500,  1500,  0, 103)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (80,  'Glutathion oxydé',                     22,   25,   150,  0, 104)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (83,  'Acide tétradécanoïque (14:0)',         13,   20,    80,  0, 105)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (84,  'Acide palmitique (16:0)',              13,  500,   900,  0, 106)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (85,  'Acide stéarique (18:0)',               13,  150,   270,  0, 107)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (86,  'Acide arachidique',                    13,    3,    12,  0, 108)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (87,  'Acide béhénique C22:0',                13,    9,    25,  0, 109)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (88,  'Acide oléique 18,1 n-9',               13,  450,   850,  0, 110)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (89,  'Acide alpha-linolénique (18:3 n3)',    13,   15,    30,  0, 111)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (90,  'Acide eicosapentaénoïque/EPA(20:5 n-3)',13,   20,    55,  0, 112)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (91,  'Acide docosahexaénoïque/DHA(22:6 n-3)',13,   50,   110,  0, 113)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (92,  'Acide linoléique 18:2 n-6',            13,  810,  1320,  0, 114)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (93,  'Acide gamma-linolénique (18:3 n6)',    13,   10,    30,  0, 115)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (94,  'Acide homo-gamma-linolénique 20:3',    13,   32,    75,  0, 116)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (95,  'Acide arachidonique 20:4 n-6 (AA)',    13,  185,   335,  0, 117)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (142, 'Acides gras saturés',                  13,  667,  1287,  0, 118)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (96,  'Acides gras oméga-3 total',            13,   85,   195,  0, 119)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (97,  'Acides gras oméga-6 total',            13, 1037,  1760,  0, 120)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (98,  'Tryptophane',                          22,   10,    90,  0, 121)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (107, 'Acide alpha-aminobutyrique',           22,    5,    41,  0, 122)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (108, 'Glycine',                              22,  151,   490,  0, 123)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (109, 'Alanine',                              22,  177,   583,  0, 124)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (110, 'Sérine',                               22,   58,   181,  0, 125)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (111, 'Thréonine',                            22,   60,   225,  0, 126)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (112, 'Valine',                               22,  119,   336,  0, 127)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (113, 'Leucine',                              22,   72,   201,  0, 128)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (114, 'Isoleucine',                           22,   30,   108,  0, 129)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (115, 'Méthionine',                           22,   10,    42,  0, 130)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (116, 'Taurine',                              22,   51,   210,  0, 131)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (117, 'Phénylalanine',                        22,   36,   180,  0, 132)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (118, 'Tyrosine',                             22,   34,   112,  0, 133)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (119, 'Histidine',                            22,   32,   100,  0, 134)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (120, 'Acide aspartique',                     22,   10,    50,  0, 135)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (121, 'Asparagine',                           22,   38,   100,  0, 136)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (122, 'Acide glutamique',                     22,   10,   131,  0, 137)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (123, 'Glutamine',                            22,  205,   756,  0, 138)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (124, 'Arginine',                             22,   15,   128,  0, 139)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (125, 'Lysine',                               22,   82,   239,  0, 140)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (126, 'Ornithine',                            22,   30,   120,  0, 141)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (127, 'Citrulline',                           22,   11,    60,  0, 142)");
        // This ends the French branch before the default rows, which would otherwise collide on
        // _id.
        break;
        
      // Every language code other than "de", "es" and "fr" lands here, so this branch also serves
      // as the fallback for languages that have no dedicated translation.
      default:
        // This branch's names start mostly in lower case, while others start with capitals. Name
        // lookups in the navigation helpers go through UPPER(), so that casing does not affect
        // their order.
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 1,  'erythrocytes',                          1, 4.54,  5.77,  2,   1)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 2,  'haemoglobin',                           2, 13.5,  17.5,  1,   2)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 3,  'haematocrit',                           3, 40,    51,    0,   3)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 4,  'MCH (HbE)'   ,                          4, 27.6,  32.8,  1,   4)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 5,  'MCV',                                   5, 80,    96,    1,   5)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 6,  'MCHC',                                  2, 32.8,  36.6,  1,   6)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (42,  'RDW (ery)',                             3,    0,  14.9,  1,   7)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 7,  'leucocytes',                            6, 3.9,   9.8,   1,   8)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 8,  'thrombocytes',                          6, 146,   328,   0,   9)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES ( 9,  'neutrophil granulocytes (%)',           3, 40,    75,    0,  10)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (10,  'eosinophil granulocytes (%)',           3, 0,     7,     0,  11)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (11,  'basophil granulocytes (%)',             3, 0,     2,     0,  12)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (12,  'lymphocytes (%)',                       3, 17,    47,    0,  13)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (13,  'monocytes (%)',                         3, 4,     12,    0,  14)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (128, 'T-cells (%)',                           3,   60,    84,  0,  15)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (130, 'CD4-helper cells (%)',                  3,   32,    60,  0,  16)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (132, 'CD8-cells (%)',                         3,   13,    40,  0,  17)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (134, 'cytotoxic T cells (%)',                 3,    1,    11,  0,  18)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (136, 'act. T-cells (HLADR)(%)',               3,    0,    11,  0,  19)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (138, 'B-cells (%)',                           3,    7,    21,  0,  20)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (140, 'NK-cells (%)',                          3,    6,    29,  0,  21)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (14,  'neutrophil granulocytes (absolute)',    6, 1.800, 6.200, 3,  22)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (15,  'eosinophil granulocytes (absolute)',    6, 0.030, 0.440, 3,  23)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (16,  'basophil granulocytes (absolute)',      6, 0.010, 0.080, 3,  24)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (17,  'lymphocytes (absolute)',                6, 1.100, 3.200, 3,  25)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (18,  'monocytes (absolute)',                  6, 0.260, 0.870, 3,  26)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (129, 'T-cells (absolute)',                    6, 0.92,  2.58,  3,  27)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (131, 'CD4-helper cells (absolute)',           6, 0.55,  1.66,  3,  28)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (133, 'CD8-cells (absolute)',                  6, 0.28,  0.93,  3,  29)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (135, 'cytotoxic T cells (absolute)',          6, 0.01,  0.19,  3,  30)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (137, 'act. T-cells (HLADR)(absolute)',        6,    0,  0.23,  3,  31)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (139, 'B-cells (absolute)',                    6, 0.12,  0.63,  3,  32)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (141, 'NK-cells (absolute)',                   6, 0.10,  0.60,  3,  33)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (19,  'sodium',                               12, 135,   145  , 0,  34)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (20,  'potassium',                            12, 3.5,   5.0  , 1,  35)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (44,  'calcium',                              12, 2.20,  2.65,  2,  36)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (21,  'iron',                                  9,  70,   180  , 0,  37)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (31,  'ferritin',                             15,  20,   250,   0,  38)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (60,  'phosphate',                             7,  2.4,   5.1,  1,  39)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (61,  'magnesium',                            12, 0.53,  1.11,  2,  40)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (100, 'copper',                               22, 11.0,  28.0,  1,  41)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (81,  'selenium',                             15,  121,   168,  0,  42)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (82,  'zinc',                                  9,  400,   750,  0,  43)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (22,  'creatinine',                            7,   0,   1.2  , 1,  44)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (99,  'carnitine',                            22, 24.6,  51.0,  1,  45)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (23,  'total cholesterol',                     7,   0,   200  , 0,  46)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (24,  'HDL-cholesterol',                       7,  40,   99999, 0,  47)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (50,  'LDL-cholesterol',                       7,    0,   115,  0,  48)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (25,  'triglyceride',                          7,   0,   150,   0,  49)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (30,  'TSH, basal',                           11, 0.40, 2.50,   2,  50)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (26,  'GOT (ASAT)',                           10,   0,    50,   0,  51)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (27,  'GPT (ALAT)',                           10,   0,    50,   0,  52)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (28,  'gamma-GT / GGT',                       10,   0,    60,   0,  53)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (29,  'CRP (C-reaktive protein)',             13,   0,     5,   0,  54)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (45,  'CHE (cholinesterase)',                 10, 4620, 11500,  0,  55)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (33,  'testosterone',                         15, 2.80, 11.00,  2,  56)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (34,  'SHBG (sex hormone-binding globulin)',  16,   14,   71,   0,  57)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (35,  'DHEA (dehydroepiandrosterone-SO4)',    13, 1.36,  4.48,  2,  58)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (36,  'T3, free (fT3)',                       14, 1.70,  3.70,  2,  59)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (37,  'T4, free (fT4)',                       14,  7.0,  14.8,  1,  60)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (38,  'Ak g. SD-Peroxidase (MAK)',            17,    0,    60,  0,  61)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (39,  'Ak g. Thyreoglobulin (TAK)',           17,    0,    33,  0,  62)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (40,  'Ak g. TSH-Receptor (TRAK)',            10,  0.0,   1.8,  1,  63)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (43,  'glucose venous (plasma)',               7,   65,   100,  0,  64)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (101, 'Vitamin A',                            15,  300,  1100,  0,  65)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (102, 'Vitamin B3',                           15,  8.0,  52.0,  1,  66)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (46,  'Vitamin B6 (HPLC)',                    15,  5.0,  30.0,  1,  67)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (104, 'Vitamin B9 / folate',                  25,  3.1,  17.5,  1,  68)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (32,  'Vitamin B12',                          14, 187,   883,   0,  69)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (47,  'Vitamin C',                            13,  5.0,  15.0,  1,  70)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (48,  'Vitamin D, 25-Hydroxy',                15, 30.0, 99999,  1,  71)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (105, 'Vitamin H',                            25,  200, 99999,  0,  72)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (106, 'cofactor Q10',                         15,  750,  1200,  0,  73)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (103, 'Holo-transcobalamin',                  24, 35.0, 99999,  1,  74)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (41,  'methylmalonic acid (MMA)',             16,   73,   271,  0,  75)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (49,  'uric acid',                             7,  0.0,   7.2,  1,  76)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (65,  'urea',                                  7,   10,    50,  0,  77)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (51,  'ALP (Alkaline phosphatase)',           10,   40,   130,  0,  78)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (52,  'lipase',                               10,    0,    67,  0,  79)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (53,  'Hb A1c (%)',                            3,  0.0,   5.7,  1,  80)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (54,  'Hb A1c (absolute)',                    18,  0.0,  38.8,  1,  81)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (55,  'bilirubin',                             7, 0.30,  1.20,  2,  82)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (56,  'Lp(a)',                                 7,  0.0,  30.0,  1,  83)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (57,  'GLDH',                                 10,  0.0,   7.0,  1,  84)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (58,  'CKnak',                                10,    0,   190,  0,  85)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (59,  'amylase (pankr.)',                     10,   13,    53,  0,  86)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (62,  'IgG (turb)',                            7,  650,  1600,  0,  87)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (63,  'IgA (turb)',                            7,   40,   350,  0,  88)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (64,  'IgM (turb)',                            7,   50,   300,  0,  89)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (74,  'IgE total',                            21,    0,   100,  0,  90)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (66,  'total serum proteins',                 19,   57,    82,  0,  91)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (67,  'albumin',                               3, 55.8,  66.1,  1,  92)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (68,  'alpha-1-macroglobulin',                 3,  2.9,   4.9,  1,  93)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (69,  'alpha-2-macroglobulin',                 3,  7.1,  11.8,  1,  94)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (70,  'beta-globulin',                         3,  8.4,  13.1,  1,  95)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (71,  'gamma-globulin',                        3, 11.1,  18.8,  1,  96)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (72,  'prothrombin time',                      3,   70,   130,  0,  97)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (73,  'PTT',                                  20, 25.9,  36.6,  1,  98)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (75,  'homocystein',                          22,  0.0,   8.0,  1,  99)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (76,  'NT-proBNP',                            23,  0.0, 125.0,  1, 100)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (77,  'ADMA',                                 22,  0.1,   0.6,  1, 101)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (78,  'glutathione total',                    22,  550,  1800,  0, 102)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (79,  'glutathione reduced',                  22,  500,  1500,  0, 103)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (80,  'glutathione oxidized',                 22,   25,   150,  0, 104)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (83,  'myristic acid (14:0)',                 13,   20,    80,  0, 105)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (84,  'palmitic acid (16:0)',                 13,  500,   900,  0, 106)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (85,  'stearic acid (18:0)',                  13,  150,   270,  0, 107)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (86,  'arachidic acid',                       13,    3,    12,  0, 108)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (87,  'behenic acid C22:0',                   13,    9,    25,  0, 109)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (88,  'oleic acid 18,1 n-9',                  13,  450,   850,  0, 110)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (89,  'alpha-linolenic acid  (18:3 n3)',      13,   15,    30,  0, 111)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (90,  'EPA (20:5 n-3)',                       13,   20,    55,  0, 112)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (91,  'DHA (22:6 n-3)',                       13,   50,   110,  0, 113)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (92,  'linoleic acid 18:2 n-6',               13,  810,  1320,  0, 114)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (93,  'gamma-linoleic acid (18:3 n6)',        13,   10,    30,  0, 115)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (94,  'Homo-gamma-linoleic acid 20:3',        13,   32,    75,  0, 116)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (95,  'arachidonic acid  20:4 n-6 (AA)',      13,  185,   335,  0, 117)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (142, 'fatty acid ',                          13,  667,  1287,  0, 118)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (96,  'omega3-fatty acid total',              13,   85,   195,  0, 119)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (97,  'Omega6-fatty acid total',              13, 1037,  1760,  0, 120)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (98,  'tryptophan',                           22,   10,    90,  0, 121)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (107, 'alpha-aminobutyric acid',              22,    5,    41,  0, 122)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (108, 'glycine',                              22,  151,   490,  0, 123)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (109, 'alanine',                              22,  177,   583,  0, 124)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (110, 'serine',                               22,   58,   181,  0, 125)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (111, 'threonine',                            22,   60,   225,  0, 126)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (112, 'valine',                               22,  119,   336,  0, 127)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (113, 'leucine',                              22,   72,   201,  0, 128)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (114, 'isoleucine',                           22,   30,   108,  0, 129)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (115, 'methionine',                           22,   10,    42,  0, 130)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (116, 'taurine',                              22,   51,   210,  0, 131)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (117, 'phenylalanine',                        22,   36,   180,  0, 132)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (118, 'tyrosine',                             22,   34,   112,  0, 133)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (119, 'histidine',                            22,   32,   100,  0, 134)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (120, 'aspartic acid',                        22,   10,    50,  0, 135)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (121, 'asparagine',                           22,   38,   100,  0, 136)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (122, 'glutamic acid',                        22,   10,   131,  0, 137)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (123, 'glutamine',                            22,  205,   756,  0, 138)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (124, 'arginine',                             22,   15,   128,  0, 139)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (125, 'lysine',                               22,   82,   239,  0, 140)");
        dbIn.execSQL ("INSERT INTO Messwert VALUES (126, 'ornithine',                            22,   30,   120,  0, 141)");
        // As in the other branches, the final row has Pos 142 and _id 127. The table's largest _id
        // is 142 (the saturated fatty acid row at Pos 118), which sets where AUTOINCREMENT
        // continues.
        dbIn.execSQL ("INSERT INTO Messwert VALUES (127, 'citrulline',                           22,   11,    60,  0, 142)");
        // Each branch ends with a break so the Messung table is created once, after exactly one
        // set of Messwert rows.
        break;
      }
      
    //-----------------------------------------------------------------------------
    // Messungen
    //-----------------------------------------------------------------------------
    dbIn.execSQL ("DROP   TABLE IF EXISTS Messung");
    // Messung is created without a Kommentar column. onUpgrade always runs addCommentColumn right
    // after createTables, so new and upgraded databases end up with the same layout. Datum is TEXT
    // and is compared as exact text by the lookup helpers below.
    dbIn.execSQL ("CREATE TABLE Messung (_id      INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Datum    TEXT    NOT NULL, Messwert INTEGER NOT NULL, Wert     REAL    NOT NULL) ");
    }

  /**
   * Runs after createTables for a new database, and alone for a database at version 1. In both
   * cases Messung already exists without Kommentar when this starts. Running it twice would fail,
   * because the column and the index would already exist.
   */
  private void addCommentColumn (SQLiteDatabase dbIn)
    {
    // ALTER TABLE ADD COLUMN leaves existing rows in place, and every row already present gets
    // NULL. getMeasurementComment and findComment read NULL as "".
    dbIn.execSQL ("ALTER TABLE Messung ADD COLUMN Kommentar TEXT DEFAULT(NULL)");
    // The index leads with Messwert and then Datum. That matches the "Messwert=... AND Datum=?"
    // lookups in findValue and findComment, and the EXISTS subqueries in the navigation helpers,
    // which filter Messung by Messwert alone.
    dbIn.execSQL ("CREATE INDEX Index_Messung_Messwert ON Messung (Messwert, Datum)");
    }

  /**
   * COUNT(*) always returns exactly one row, even for an empty table, so moveToFirst always finds
   * a row to read. On a freshly created database this returns 25.
   */
  static int countUnits (SQLiteDatabase dbIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT COUNT(*) AS Cnt FROM Einheit", null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    } 

  /**
   * The caller must pass the _id of an existing unit. With no matching row, moveToFirst leaves the
   * cursor with no current row, and getString(0) has nothing to read.
   */
  static String getUnitName (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c =dbIn.rawQuery ("SELECT Name FROM Einheit WHERE _id=" + idIn, null);
    c.moveToFirst ();
    String s = c.getString (0);
    c.close ();
    return s;
    }

  /**
   * Counts the types whose Einheit column equals idIn. With the seed rows, unit 6 ('Tsd/µl')
   * returns 14: leukocytes, thrombocytes, five absolute granulocyte, lymphocyte and monocyte
   * counts, and seven absolute T-, B- and NK-cell counts. An id no type uses returns 0.
   */
  static int countMeasurementTypesForUnit (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT COUNT(*) AS Cnt FROM Messwert WHERE Einheit=" + idIn, null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    } 

  /**
   * This is 0 right after creation, since the seed data fills only Einheit and Messwert.
   */
  static int countMeasurements (SQLiteDatabase dbIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT COUNT(*) AS Cnt FROM Messung", null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    } 

  /**
   * Reads the comment of one Messung row by _id and turns NULL into "". Callers therefore cannot
   * tell a missing comment from an empty one. The row must exist, because the cursor is read
   * without checking for a row.
   */
  static String getMeasurementComment (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Kommentar FROM Messung WHERE _id=" + idIn, null);
    c.moveToFirst ();
    String comment = c.getString (0);
    c.close ();
    return (comment == null ? "" : comment);
    }

  /**
   * Finds the comment for a type on a date by exact text match on Datum. If several rows share
   * that type and date, the first row the query returns is used. Unlike findValue, this reads
   * without an isAfterLast check, so it expects that such a row exists.
   */
  static String findComment (SQLiteDatabase dbIn, long idIn, String datumIn)
    {
    // The date is bound as a parameter, while the long type id is concatenated. String.valueOf
    // turns a null datumIn into the text "null", which matches no normal date.
    Cursor c = dbIn.rawQuery ("SELECT Kommentar FROM Messung WHERE Messwert=" + idIn + " AND Datum=?", new String[] { String.valueOf (datumIn) });
    c.moveToFirst ();
    String comment = c.getString (0);
    c.close ();
    return (comment == null ? "" : comment);
    }
    
  /**
   * Returns the type _id stored in a Messung row, which can then be passed to the Messwert getters
   * such as getDecimals or getMeasurementTypeName. The Messung row with idIn must exist.
   */
  static long getMeasurementTypeId (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Messwert FROM Messung WHERE _id=" + idIn, null);
    c.moveToFirst ();
    long l = c.getLong  (0);
    c.close ();
    return l;
    }

  /**
   * Reads Wert of one Messung row by its _id. Wert is NOT NULL, so an existing row always yields a
   * stored number.
   */
  static double getMeasurementValue (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Wert FROM Messung WHERE _id=" + idIn, null);
    c.moveToFirst ();
    double d = c.getDouble  (0);
    c.close ();
    return d;
    }

  /**
   * Looks up the value of a type on a given date. This is the only lookup here that checks for an
   * empty result, so it can be asked about dates that may have no measurement.
   */
  static double findValue (SQLiteDatabase dbIn, long idIn, String datumIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Wert FROM Messung WHERE Messwert=" + idIn + " AND Datum=?", new String[] { String.valueOf (datumIn) });
    c.moveToFirst ();
    // When no row matches, the cursor is past the end, and the method returns -1 instead of
    // reading. For example, a type with values only on one date, queried for another date, yields
    // -1. When several rows match, the first one's Wert is returned.
    double d =  c.isAfterLast () ? -1 : c.getDouble  (0);
    c.close ();
    return d;
    }
    
  /**
   * After creation this returns 142, one per seeded Messwert row, whichever language branch ran.
   */
  static int countMeasurementTypes (SQLiteDatabase dbIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT COUNT(*) AS Cnt FROM Messwert", null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    } 

  static long getMeasurementTypeUnit (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Einheit FROM Messwert WHERE _id=" + idIn, null);
    c.moveToFirst ();
    // Einheit is read with getInt and widened to long, so the unit id passes through an int on its
    // way out.
    long l = c.getInt (0);
    c.close ();
    return l;
    }

  /**
   * With the seeded rows this returns 142. On an empty Messwert table, MAX yields NULL rather than
   * a number, and there is still exactly one row for the cursor to read.
   */
  static int getMaxPos (SQLiteDatabase dbIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT MAX(Pos) AS Max FROM Messwert", null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    }
  
  /**
   * Returns how many decimals the type is shown with. For example, _id 1 returns 2, _id 14 returns
   * 3, and _id 19 returns 0, following the Nachkomma values seeded above.
   */
  static int getDecimals (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Nachkomma FROM Messwert WHERE _id=" + idIn, null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    }
    
  /**
   * The type with idIn must exist. nextMeasurementType and previousMeasurementType call this for
   * the current type before running their own queries.
   */
  static String getMeasurementTypeName (SQLiteDatabase dbIn, long idIn)
    { 
    Cursor c = dbIn.rawQuery ("SELECT Name FROM Messwert WHERE _id=" + idIn, null);
    c.moveToFirst ();
    String s = c.getString (0);
    c.close ();
    return s;
    }

  /**
   * Pos has no UNIQUE constraint. If several types share a Pos, this returns whichever matching
   * row SQLite yields first. With no matching row, the cursor has no row to read.
   */
  static String getNameByPos (SQLiteDatabase dbIn, int posIn)
    { 
    Cursor c = dbIn.rawQuery ("SELECT Name FROM Messwert WHERE Pos=" + posIn, null);
    c.moveToFirst ();
    String s = c.getString (0);
    c.close ();
    return s == null ? "" : s;
    }

  // Next measurement type that has measurements, wrapping around to the first one
  static long nextMeasurementType (SQLiteDatabase dbIn, long idIn, boolean byName)
    { 
    // Both lookups run before the navigation query, so idIn must name an existing type even when
    // only one of the two results is used. pos serves the Pos ordering and name serves the name
    // ordering.
    int pos = getPos (dbIn, idIn);
    String name = getMeasurementTypeName (dbIn, idIn);
    // The subquery's unqualified Messwert is Messung's column, compared with Mw, the current
    // candidate's _id, so only types with at least one Messung row qualify. Example with seeded
    // ids: from Kalium (Pos 35), when only Erythrozyten (Pos 1) and Kreatinin (Pos 44) have
    // values, the Pos ordering picks Kreatinin. The name is bound through the single '?'
    // placeholder. When the order is by Pos, null is passed, since that SQL has no placeholder to
    // fill.
    Cursor c = dbIn.rawQuery (byName ? ( "SELECT _id AS Mw FROM Messwert "
                                       + "WHERE UPPER(Name)>UPPER(?) AND EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                       + "ORDER BY UPPER(Name)"
                                       )
                                     : ( "SELECT _id AS Mw FROM Messwert "
                                       + "WHERE Pos>" + pos + " AND EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                       + "ORDER BY Pos"
                                       ), byName ? new String[] { name } : null);
    c.moveToFirst ();
    // An empty result means nothing with measurements lies after the current type, so the search
    // wraps to the start of the same ordering. In the example above, starting from Kreatinin (Pos
    // 44) finds nothing beyond it and wraps to Erythrozyten.
    if (c.isAfterLast ())   
      {
      c.close ();                                                                                             
      // The wrapped query drops the position or name condition. If the current type is the only
      // one with measurements, it comes back as its own "next". If no type has any measurements,
      // this cursor is empty too, so callers must only navigate when Messung has rows.
      c = dbIn.rawQuery (byName ? ( "SELECT _id AS Mw FROM Messwert "
                                  + "WHERE EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                  + "ORDER BY UPPER(Name)"
                                  )
                                : ( "SELECT _id AS Mw FROM Messwert "
                                  + "WHERE EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                  + "ORDER BY Pos"
                                  ), null);
      c.moveToFirst();
      }
    // The first row holds the nearest qualifying type in the chosen order. Types whose upper-cased
    // name equals the current one are excluded by the strict comparison in both directions.
    long l = c.getLong  (0);
    c.close ();
    return l;
    }

  /**
   * Oberer is nullable in the schema, but every seeded row and every insert through this helper
   * stores a number. The type with idIn must exist for the read to succeed.
   */
  static double getUpperLimit (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Oberer FROM Messwert WHERE _id=" + idIn, null);
    c.moveToFirst ();
    double d = c.getDouble (0);
    c.close ();
    return d;
    }

  /**
   * Returns the display position of a type. Together with the Pos comparisons in the navigation
   * queries, this makes Pos the order used when byName is false.
   */
  static int getPos (SQLiteDatabase dbIn, long idIn)
    { 
    Cursor c = dbIn.rawQuery ("SELECT Pos FROM Messwert WHERE _id=" + idIn, null);
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i;
    }

  // Previous measurement type that has measurements, wrapping around to the last one
  static long previousMeasurementType (SQLiteDatabase dbIn, long idIn, boolean byName)
    {
    // As in nextMeasurementType, the current type's Pos and Name are read first, so idIn must
    // exist.
    int pos = getPos (dbIn, idIn);
    String name = getMeasurementTypeName (dbIn, idIn);
    // This mirrors the next query with the comparison and sort reversed, so the first row is the
    // nearest qualifying type before the current one. Example with seeded ids: from Kalium (Pos
    // 35), when Erythrozyten (Pos 1) and Kreatinin (Pos 44) have values, it returns Erythrozyten.
    Cursor c = dbIn.rawQuery (byName ? ( "SELECT _id AS Mw FROM Messwert "
                                       + "WHERE UPPER(Name)<UPPER(?) AND EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                       + "ORDER BY UPPER(Name) DESC"
                                       )
                                     : ( "SELECT _id AS Mw FROM Messwert "
                                       + "WHERE Pos<" + pos + " AND EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                       + "ORDER BY Pos DESC"
                                       ), byName ? new String[] { name } : null);
    c.moveToFirst ();
    // No earlier type has measurements, so the search wraps to the end of the ordering. Starting
    // from Erythrozyten (Pos 1) in the example above, this leads to Kreatinin, the highest Pos
    // with values.
    if (c.isAfterLast ())
      {
      c.close ();                                                                                             
      // Sorting descending without a bound returns the last qualifying type first. This cursor is
      // also empty when no Messung rows exist at all, so the same precondition as in
      // nextMeasurementType applies.
      c = dbIn.rawQuery (byName ? ( "SELECT _id AS Mw FROM Messwert "
                                  + "WHERE EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                  + "ORDER BY UPPER(Name) DESC")
                                : ( "SELECT _id AS Mw FROM Messwert "
                                  + "WHERE EXISTS (SELECT * FROM Messung WHERE Messwert=Mw) "
                                  + "ORDER BY Pos DESC"
                                  ), null);
      c.moveToFirst();
      }
    long l = c.getLong (0);
    c.close ();
    return l;
    }

  /**
   * Unterer is read with getDouble. For seeded types this is the stored lower limit, for example
   * 135 for sodium (_id 19) and 0 for creatinine (_id 22).
   */
  static double getLowerLimit (SQLiteDatabase dbIn, long idIn)
    {
    Cursor c = dbIn.rawQuery ("SELECT Unterer FROM Messwert WHERE _id=" + idIn, null);
    c.moveToFirst ();
    double d = c.getDouble (0);
    c.close ();
    return d;
    }

  /**
   * Counts Messung rows of any type whose Datum text equals datumIn exactly. Any count above 0
   * gives true. The date is bound as a parameter, so its text is never parsed as SQL.
   */
  static boolean hasMeasurementsOn (SQLiteDatabase dbIn, String datumIn)
    { 
    Cursor c = dbIn.rawQuery ("SELECT COUNT(*) AS Cnt FROM Messung WHERE Datum=?", new String[] { String.valueOf (datumIn) });
    c.moveToFirst ();
    int i = c.getInt (0);
    c.close ();
    return i != 0;
    }
          
  /**
   * SQLiteOpenHelper calls this only when the database file does not yet exist, inside a
   * transaction it opens for the call. Any failing statement therefore leaves no tables behind.
   */
  @Override
  public void onCreate (SQLiteDatabase dbIn)
    {
    // Passing 0 as the old version makes onUpgrade start at its first case and fall through every
    // step. A new database thus gets exactly the same statements as the chain of upgrades. 2
    // matches the version given to the constructor.
    onUpgrade (dbIn, 0, 2);
    }
    
  @Override
  public void onUpgrade (SQLiteDatabase dbIn, int oldVersionIn, int newVersionIn)
    {
    // The old version selects where the upgrade chain starts, and each case falls into the next. A
    // database already at version 2 matches no case and is left unchanged.
    switch (oldVersionIn)
      {
      case 0:
        // Only the version-0 path reaches this. Because createTables drops and recreates all three
        // tables, it must never run for a database that already holds user data.
        createTables (dbIn);
        // fall through: a new database also needs the comment column

      case 1:
        // Version 1 databases start here and only gain the comment column and index. New databases
        // arrive here right after createTables, so both end with the same schema.
        addCommentColumn (dbIn);
      }
    }
  }
