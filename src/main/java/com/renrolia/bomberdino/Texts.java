/*
 * Holds the game's on-screen strings as constant tables, with no code. Each row is one message and
 * its three columns are its translations, so a new language needs one more column in every row.
 * Rows are found by position, so inserting a row shifts the index of every row after it.
 */
package com.renrolia.bomberdino;

// Game texts, each table String[row][language]: 0 English, 1 Spanish, 2 Brazilian Portuguese.
// Big-font (set 1) texts are in capitals; small-font texts wrap at spaces, so they carry no line breaks.
public final class Texts {
    /**
     * Button captions. Row 3 is NEXT, so buttonLabels[3][1] gives SEGUIR.
     */
    public static final String[][] buttonLabels = {
        {"SELECT", "ELEGIR", "ESCOLHER"},
        {"SKIP", "SALTAR", "PULAR"},
        {"BACK", "VOLVER", "VOLTAR"},
        {"NEXT", "SEGUIR", "AVANÇAR"},
        {"EXIT", "SALIR", "SAIR"},
        {"RESUME", "CONTINUAR", "CONTINUAR"},
    };
    /**
     * Each row names a language in that language, so all three columns of a row are equal. The row
     * order follows the column order: English, Spanish, Portuguese.
     */
    public static final String[][] mainMenu = {
        {"ENGLISH", "ENGLISH", "ENGLISH"},
        {"ESPAÑOL", "ESPAÑOL", "ESPAÑOL"},
        {"PORTUGUÊS", "PORTUGUÊS", "PORTUGUÊS"},
    };
    /**
     * The sound prompt: row 0 is the question, and rows 1 and 2 are its NO and YES answers.
     */
    public static final String[][] optionsMenu = {
        {"PLAY WITH SOUND?", "¿JUGAR CON SONIDO?", "JOGAR COM SOM?"},
        {"NO", "NO", "NÃO"},
        {"YES", "SÍ", "SIM"},
    };
    /**
     * Five story pages in reading order, one paragraph per row.
     */
    public static final String[][] storyLines = {
        {"On a quiet island lived Diki the dinosaur, with his mum, his dad and his little baby brothers.", "En una isla tranquila vivía el dinosaurio Diki, con su mamá, su papá y sus hermanitos bebés.", "Numa ilha tranquila vivia o dinossauro Diki, com a mamãe, o papai e seus irmãozinhos bebês."},
        {"One morning the keepers of a dinosaur theme park landed on the island with nets and cages.", "Una mañana, los guardas de un parque de dinosaurios llegaron a la isla con redes y jaulas.", "Certa manhã, os guardas de um parque de dinossauros chegaram à ilha com redes e jaulas."},
        {"They caught all the babies and hid them across the jungle, the mountain and the volcano.", "Atraparon a todos los bebés y los escondieron en la selva, en la montaña y en el volcán.", "Eles pegaram todos os bebês e os esconderam na selva, na montanha e no vulcão."},
        {"Diki was left alone... but he has a secret: his eggs do not hatch, they explode!", "Diki se quedó solo... pero tiene un secreto: sus huevos no se abren, ¡explotan!", "Diki ficou sozinho... mas ele tem um segredo: seus ovos não chocam, eles explodem!"},
        {"Lay eggs, blast the blocks and bring every brother home. Hold on, little ones, Diki is coming!", "Pon huevos, vuela los bloques y trae a casa a cada hermano. ¡Aguantad, pequeños, Diki ya va!", "Bote ovos, exploda os blocos e leve cada irmão para casa. Aguentem, pequenos, Diki está chegando!"},
    };
    /**
     * Four help pages in order: the rules, key controls, touch controls, then the items.
     */
    public static final String[][] dialogTexts = {
        {"Rescue all your baby brothers in each level. Lay eggs to blast the blocks in your way and keep clear of the boom! Park creatures, triceratops and tyrannosaurs take a life if they touch you.", "Rescata a todos tus hermanitos en cada nivel. Pon huevos para volar los bloques y ¡aléjate de la explosión! Las criaturas del parque, triceratops y tiranosaurios te quitan una vida.", "Resgate todos os seus irmãozinhos em cada fase. Bote ovos para explodir os blocos e fique longe da explosão! Criaturas do parque, tricerátopos e tiranossauros tiram uma vida."},
        {"Walk with the arrow keys or with 2, 4, 6 and 8. Press 5 or the centre key to lay an egg, then run: it bursts in a moment. The left soft key pauses the game.", "Camina con las flechas o con 2, 4, 6 y 8. Pulsa 5 o la tecla central para poner un huevo y corre: estalla enseguida. La tecla izquierda pausa el juego.", "Ande com as setas ou com 2, 4, 6 e 8. Aperte 5 ou a tecla central para botar um ovo e corra: ele estoura logo. A tecla esquerda pausa o jogo."},
        {"Touch the screen to walk: by the angle from Diki, or by dragging from where you first touch (choose in Options). The egg button at the bottom right lays an egg; the top right corner pauses.", "Toca la pantalla para caminar: según el ángulo desde Diki o arrastrando desde donde tocas (elige en Opciones). El botón del huevo, abajo a la derecha, pone un huevo; la esquina de arriba pausa.", "Toque a tela para andar: pelo ângulo a partir de Diki ou arrastando de onde tocou (escolha em Opções). O botão do ovo, embaixo à direita, bota um ovo; o canto de cima pausa."},
        {"Blasting blocks can uncover items. Pick them up to carry one more egg, to make your blasts reach farther, or to win an extra life.", "Al volar bloques pueden aparecer objetos. Recógelos para llevar un huevo más, para que tus explosiones lleguen más lejos o para ganar una vida extra.", "Ao explodir blocos podem surgir itens. Pegue-os para levar mais um ovo, para suas explosões irem mais longe ou para ganhar uma vida extra."},
    };
    /**
     * Two closing pages that carry on from the story in storyLines.
     */
    public static final String[][] endingLines = {
        {"With one last big boom, Diki freed his final brother from the heart of the volcano.", "Con una última gran explosión, Diki liberó a su último hermano del corazón del volcán.", "Com uma última grande explosão, Diki libertou o último irmão do coração do vulcão."},
        {"The whole family is together again on their island. Well done, hero, and thanks for playing!", "Toda la familia vuelve a estar junta en su isla. ¡Bien hecho, héroe, y gracias por jugar!", "A família toda está junta de novo na sua ilha. Muito bem, herói, e obrigado por jogar!"},
    };
    /**
     * Main-menu entries are in rows 0 to 3. The exit question and its EXIT caption are in rows 4
     * and 5, and the leave-level question is in row 6.
     */
    public static final String[][] menuTexts = {
        {"PLAY", "JUGAR", "JOGAR"},
        {"OPTIONS", "OPCIONES", "OPÇÕES"},
        {"HELP", "AYUDA", "AJUDA"},
        {"CREDITS", "CRÉDITOS", "CRÉDITOS"},
        {"EXIT THE GAME?", "¿SALIR DEL JUEGO?", "SAIR DO JOGO?"},
        {"EXIT", "SALIR", "SAIR"},
        {"LEAVE THE LEVEL?", "¿SALIR DEL NIVEL?", "SAIR DA FASE?"},
    };
    /**
     * Options screen: the title, then the two sound states. Row 3 names each column's own
     * language, row 4 holds the touch modes, and rows 5 to 7 hold the three sound mixes.
     */
    public static final String[][] optionTexts = {
        {"OPTIONS", "OPCIONES", "OPÇÕES"},
        {"SOUND ON", "SONIDO SÍ", "SOM LIGADO"},
        {"SOUND OFF", "SONIDO NO", "SOM DESLIGADO"},
        {"ENGLISH", "ESPAÑOL", "PORTUGUÊS"},
        {"ANGLE", "DRAG", "DRAG"},
        {"EFFECTS ONLY", "SOLO EFECTOS", "SÓ EFEITOS"},
        {"MUSIC ONLY", "SOLO MÚSICA", "SÓ MÚSICA"},
        {"EFFECTS + MUSIC", "EFECTOS + MÚSICA", "EFEITOS + MÚSICA"},
    };
    /**
     * Row 0 is empty in every language, which leaves NO and YES in rows 1 and 2.
     */
    public static final String[][] confirmTexts = {
        {"", "", ""},
        {"NO", "NO", "NÃO"},
        {"YES", "SÍ", "SIM"},
    };
    /**
     * The two choices CONTINUE and NEW GAME, at rows 0 and 1.
     */
    public static final String[][] resultTexts = {
        {"CONTINUE", "CONTINUAR", "CONTINUAR"},
        {"NEW GAME", "NUEVA PARTIDA", "NOVO JOGO"},
    };
    /**
     * Row 0 is a mixed-case sentence, unlike the capital NO and YES rows after it.
     */
    public static final String[][] eraseTexts = {
        {"Erase your saved game and start again?", "¿Borrar la partida guardada y empezar de nuevo?", "Apagar o jogo salvo e começar de novo?"},
        {"NO", "NO", "NÃO"},
        {"YES", "SÍ", "SIM"},
    };
    /**
     * Level titles run five per world: row n is level (n / 5 + 1)-(n % 5 + 1), so row 7 is 2-3
     * EAGLE CLIFF. Row 15 is not a level but a label ending in a colon and a space.
     */
    public static final String[][] introTexts = {
        {"1-1 JUNGLE EDGE", "1-1 LINDE DE LA SELVA", "1-1 BEIRA DA SELVA"},
        {"1-2 GREEN MAZE", "1-2 LABERINTO VERDE", "1-2 LABIRINTO VERDE"},
        {"1-3 VINE RUINS", "1-3 RUINAS DE LIANAS", "1-3 RUÍNAS DE CIPÓS"},
        {"1-4 MUDDY SWAMP", "1-4 PANTANO FANGOSO", "1-4 PÂNTANO LAMACENTO"},
        {"1-5 DEEP JUNGLE", "1-5 SELVA PROFUNDA", "1-5 SELVA PROFUNDA"},
        {"2-1 ROCKY SLOPE", "2-1 LADERA ROCOSA", "2-1 ENCOSTA ROCHOSA"},
        {"2-2 PINE PASS", "2-2 PASO DE LOS PINOS", "2-2 PASSO DOS PINHEIROS"},
        {"2-3 EAGLE CLIFF", "2-3 RISCO DEL ÁGUILA", "2-3 PENHASCO DA ÁGUIA"},
        {"2-4 ICE CAVE", "2-4 CUEVA DE HIELO", "2-4 CAVERNA DE GELO"},
        {"2-5 MOUNTAIN TOP", "2-5 CIMA DE LA MONTAÑA", "2-5 TOPO DA MONTANHA"},
        {"3-1 ASH FIELD", "3-1 CAMPO DE CENIZA", "3-1 CAMPO DE CINZAS"},
        {"3-2 LAVA RIVER", "3-2 RÍO DE LAVA", "3-2 RIO DE LAVA"},
        {"3-3 FIRE CAVE", "3-3 CUEVA DE FUEGO", "3-3 CAVERNA DE FOGO"},
        {"3-4 SMOKE PEAK", "3-4 PICO DEL HUMO", "3-4 PICO DA FUMAÇA"},
        {"3-5 VOLCANO CORE", "3-5 CORAZÓN DEL VOLCÁN", "3-5 CORAÇÃO DO VULCÃO"},
        {"CONTINUES: ", "CONTINUACIONES: ", "CONTINUAÇÕES: "},
    };
    /**
     * In-game banners. Row 2 is empty in all languages. Rows 4 and 5 read as parts of one
     * sentence, and row 5 keeps a leading space in every language, so any text joined in front of
     * it stays apart from the word.
     */
    public static final String[][] gameTexts = {
        {"GET READY!", "¡PREPÁRATE!", "PREPARE-SE!"},
        {"SAVE YOUR BROTHERS!", "¡SALVA A TUS HERMANOS!", "SALVE SEUS IRMÃOS!"},
        {"", "", ""},
        {"LEVEL CLEAR!", "¡NIVEL SUPERADO!", "FASE CONCLUÍDA!"},
        {"YOU HAVE", "TE QUEDAN", "VOCÊ TEM"},
        {" CONTINUES LEFT", " CONTINUACIONES", " CONTINUAÇÕES"},
        {"NO CONTINUES LEFT", "SIN CONTINUACIONES", "SEM CONTINUAÇÕES"},
        {"BACK TO LEVEL 1-1", "VUELVES AL NIVEL 1-1", "DE VOLTA À FASE 1-1"},
    };
}
