/*
 * Tests the puzzle classes: word scores, the trie's word and prefix answers, dictionary validation
 * and spelling, the collector on a small board, and the generator on every board size with the
 * real word list. Two helpers build a dictionary from given words and a square board from
 * comma-separated rows.
 */
package app.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.ui.BoardSizes;
import words.model.BitHistory;
import words.model.Board;

public class PuzzleTest {
    private static WordDictionary dictionary(String... words) {
        WordDictionary dictionary = new HungarianFrequencies(new TrieWordIndex());
        for (String word : words) {
            dictionary.add(word);
        }
        return dictionary;
    }

    /**
     * The row count sets the side, so every row must have that many letters or charAt throws;
     * "kar,été,zég" gives a 3 × 3 board.
     */
    private static Board board(String rows) {
        String[] lines = rows.split(",");
        Board board = new Board(lines.length);
        for (int y = 0; y < lines.length; y++) {
            for (int x = 0; x < lines.length; x++) {
                board.setCell(x, y, lines[y].charAt(x));
            }
        }
        return board;
    }

    @Test
    public void longerWordsScoreMoreAndAHintedWordHalf() {
        ScoreCalculator calculator = ScoreCalculator.getInstance();
        assertEquals(1, calculator.scoreOf("ló"));
        assertEquals(2, calculator.scoreOf("kar"));
        assertEquals(3, calculator.scoreOf("kéze"));
        assertEquals(5, calculator.scoreOf("kerek"));
        assertEquals(17, calculator.scoreOf("kerekedő"));
        // A hinted five-letter word scores 3, not 5, so half of 5 rounds up.
        assertEquals(3, calculator.scoreOrHalf("kerek", true));
        assertEquals(5, calculator.scoreOrHalf("kerek", false));
    }

    @Test
    public void theIndexTellsWordsFromPrefixes() {
        TrieWordIndex index = new TrieWordIndex();
        // abc is added twice, and the lookups below still treat it as one word and prefix.
        for (String word : new String[] {"ab", "abc", "abcd", "abx", "ház", "házak", "abc"}) {
            index.add(word);
        }
        assertEquals(MatchType.Prefix, index.lookup("h"));
        assertEquals(MatchType.None, index.lookup("q"));
        assertEquals(MatchType.WordAndPrefix, index.lookup("ab"));
        assertEquals(MatchType.Prefix, index.lookup("há"));
        assertEquals(MatchType.WordAndPrefix, index.lookup("abc"));
        assertEquals(MatchType.Word, index.lookup("abx"));
        assertEquals(MatchType.Word, index.lookup("abcd"));
        assertEquals(MatchType.Prefix, index.lookup("háza"));
        assertEquals(MatchType.None, index.lookup("abd"));
        assertEquals(MatchType.None, index.lookup("hb"));

        // Without abcd, abc is a word with nothing under it; without ab, ab stays a prefix of abc
        // and abx.
        index.remove("abcd");
        assertEquals(MatchType.Word, index.lookup("abc"));
        index.remove("ab");
        assertEquals(MatchType.Prefix, index.lookup("ab"));
    }

    @Test
    public void theDictionaryChecksWordsAndNormalizesTheOnesItReads() {
        // tûz goes in with a circumflex but is found only as tűz, with a double acute.
        WordDictionary dictionary = dictionary("tûz", "kar");
        assertEquals(WordDictionary.ValidationResult.VALID, dictionary.validate("szókereső"));
        assertEquals(WordDictionary.ValidationResult.INVALID_CHARACTER, dictionary.validate("ab1"));
        // Capitals fail as invalid characters, just as digits do.
        assertEquals(WordDictionary.ValidationResult.INVALID_CHARACTER, dictionary.validate("Kar"));
        assertEquals(WordDictionary.ValidationResult.TOO_SHORT, dictionary.validate("a"));
        assertEquals(WordDictionary.ValidationResult.TOO_LONG, dictionary.validate("megszentségteleníthetetlen"));

        assertTrue(dictionary.contains("tűz"));
        assertFalse(dictionary.contains("tûz"));
        dictionary.add("kar");
        dictionary.remove("kar");
        assertFalse(dictionary.contains("kar"));
        // Once kar is removed only tűz is left, so two letters give null and three give tűz.
        assertNull(dictionary.randomWord(2, 0));
        assertEquals("tűz", dictionary.randomWord(3, 0));
    }

    @Test
    public void theCollectorFindsEachWordAlongNeighbouringCellsOnce() {
        // On the rows kar, été and zég, five words are found: kar, kéz, rég, karé and té.
        Map<String, List<BitHistory>> words = new WordCollector(board("kar,été,zég"), dictionary("kar", "kéz", "kék", "rég", "karé", "té"))
                .findWords(null);
        assertEquals(5, words.size());
        // Each path encodes x then y per cell; kar along the top row is 00, 10, 20.
        assertEquals("001020", words.get("kar").get(0).encode());
        assertEquals("000102", words.get("kéz").get(0).encode());
        // té has three paths, because the centre t touches three é cells.
        assertEquals(3, words.get("té").size());
        // kék needs two k cells, and the board has only one in its corner.
        assertFalse(words.containsKey("kék"));
    }

    @Test
    public void theGeneratorFillsEveryBoardWithWordsOfTheDictionary() throws IOException {
        WordDictionary dictionary = dictionary();
        // The path is relative to the directory the test runs in.
        for (String word : Files.readAllLines(Paths.get("src/main/res/raw/words.txt"), StandardCharsets.UTF_8)) {
            dictionary.add(word);
        }
        WordGridGenerator generator = new WordGridGenerator(dictionary);
        for (int key : BoardSizes.getBoardNames().keySet()) {
            Map<String, List<BitHistory>> words = new HashMap<>();
            Board board = generator.generate(BoardSizes.getBoard(key), null, 1500L, 3, words);
            // Every cell is filled, the board maps back to its own size key, and each word found
            // is in the dictionary with at least three letters.
            assertFalse(board.hasEmpty());
            assertEquals(key, BoardSizes.indexOf(board));
            assertFalse(words.isEmpty());
            for (String word : words.keySet()) {
                assertTrue(word, word.length() >= 3 && dictionary.contains(word));
            }
        }
    }
}
