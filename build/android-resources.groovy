// Runs inside Maven (gmavenplus-plugin:execute, phase generate-sources) with `project`, `session`, `log`.
//
// 1. Every resolved dependency of <type>aar</type> is unpacked to target/android/aars/<groupId>/<artifactId>/
//    and the Maven artifact is re-pointed to its classes.jar (merged with libs/*.jar when present), with an
//    artifact handler that puts it on the classpath. javac, kotlinc and surefire then see the AAR classes.
// 2. The res/ folders of the compile/runtime-scope AARs are copied to target/android/aar-res/ with small
//    rewrites that Debian's aapt (v1, Android 10) needs (aapt2-only syntax, framework attrs newer than API 29).
// 3. aapt compiles app res + AAR res into target/android/resources.ap_ and generates R.java for the app
//    package and the extra app packages (--extra-packages), plus R.txt.
// 4. An R.java is written for every AAR package that has an R.txt, holding only that library's own symbols
//    with the ids aapt assigned (same idea as AGP's non-transitive library R classes).
// 5. target/generated-sources/android-r is added as a compile source root (javac and kotlinc both see it),
//    and com/android/tools/test_config.properties is generated for Robolectric.

import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def P = project.properties
// -Dname=value on the command line wins over <properties> in the pom (as for ${...} in the pom)
def prop = { String k -> session.userProperties.containsKey(k) ? session.userProperties.getProperty(k) : P.getProperty(k) }
File base = project.basedir
File target = new File(project.build.directory)
File work = new File(target, 'android')
File aarRoot = new File(work, 'aars')
File sanRoot = new File(work, 'aar-res')
File rTmp = new File(work, 'r-tmp')
File genDir = new File(target, 'generated-sources/android-r')
File apk = new File(work, 'resources.ap_')
File testResDir = new File(target, 'generated-test-resources/android')

String aapt = prop('android.aapt') ?: 'aapt'
File manifest = new File(base, prop('android.manifest') ?: 'src/main/AndroidManifest.xml')
File appRes = new File(base, prop('android.res') ?: 'src/main/res')
File appAssets = new File(base, prop('android.assets') ?: 'src/main/assets')
File frameworkRes = new File(prop('android.frameworkRes') ?: '/usr/share/android-framework-res/framework-res.apk')
int frameworkApi = (prop('android.frameworkApi') ?: '29') as int
String extraPackages = (prop('android.extraPackages') ?: '').trim()
String minSdk = prop('android.minSdk') ?: '21'
String targetSdk = prop('android.targetSdk') ?: '35'

long t0 = System.currentTimeMillis()

// ---------------------------------------------------------------- helpers
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad zip entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { is -> Files.copy(is, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}
def mergeJars = { List<File> jars, File out ->
    Set<String> seen = [] as Set
    new JarOutputStream(new FileOutputStream(out)).withCloseable { jos ->
        jars.each { File j ->
            new ZipFile(j).withCloseable { zf ->
                zf.entries().each { ZipEntry e ->
                    if (e.directory || !seen.add(e.name)) return
                    if (e.name ==~ /META-INF\/[^\/]+\.(SF|RSA|DSA)/) return
                    jos.putNextEntry(new JarEntry(e.name))
                    zf.getInputStream(e).withCloseable { is -> jos << is }
                    jos.closeEntry()
                }
            }
        }
    }
}
def writeIfChanged = { File f, String text ->
    if (f.exists() && f.getText('UTF-8') == text) return false
    f.parentFile.mkdirs(); f.setText(text, 'UTF-8'); return true
}
def manifestPackage = { File m -> javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package') }

// ---------------------------------------------------------------- 1. AARs -> classpath
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'aar'
aarHandler.language = 'java'
aarHandler.addedToClasspath = true

List<String> declared = project.dependencies.collect { "${it.groupId}:${it.artifactId}".toString() }
def aars = project.artifacts.findAll { it.type == 'aar' }
        .sort { a -> int i = declared.indexOf("${a.groupId}:${a.artifactId}".toString()); i < 0 ? Integer.MAX_VALUE : i }

List<Map> libs = []   // libraries whose resources take part in aapt
aars.each { a ->
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    File stamp = new File(dir, '.source')
    File aarFile = a.file
    if (aarFile.name.endsWith('.aar')) {
        if (!(stamp.exists() && stamp.text == aarFile.absolutePath)) {
            dir.deleteDir(); dir.mkdirs()
            unzip(aarFile, dir)
            stamp.text = aarFile.absolutePath
        }
        File classes = new File(dir, 'classes.jar')
        List<File> extra = (new File(dir, 'libs').listFiles() ?: [] as File[]).findAll { it.name.endsWith('.jar') }.sort()
        List<File> jars = (classes.isFile() ? [classes] : []) + extra
        if (jars) {   // (Kotlin-multiplatform root AARs such as lifecycle-runtime 2.9 have no classes.jar)
            File cp = jars.size() == 1 ? jars[0] : new File(dir, 'classes-with-libs.jar')
            if (!cp.exists()) mergeJars(jars, cp)
            a.file = cp
            a.artifactHandler = aarHandler
        }
    }
    // the old support set (provided, for Glide 3) gives classes only: its resources would clash with AndroidX's
    if (a.scope in ['compile', 'runtime', 'provided', 'system'] && !(a.groupId in ['com.android.support', 'android.arch.core', 'android.arch.lifecycle'])) {
        File res = new File(dir, 'res')
        File rtxt = new File(dir, 'R.txt')
        libs << [id: "${a.groupId}:${a.artifactId}".toString(), dir: dir,
                 res: (res.isDirectory() && res.list().length > 0) ? res : null,
                 rtxt: (rtxt.isFile() && rtxt.length() > 0) ? rtxt : null,
                 pkg: manifestPackage(new File(dir, 'AndroidManifest.xml'))]
    }
}
new File(work, 'classpath.txt').text = project.artifacts.collect { it.file.path }.join(File.pathSeparator)   // for quick javac/kotlinc runs
log.info("android: ${aars.size()} AARs on the classpath, ${libs.count { it.res }} with resources")

// ---------------------------------------------------------------- 2. sanitize AAR resources for aapt v1
File fwList = new File(work, "framework-public-api${frameworkApi}.txt")
if (!fwList.exists() || fwList.lastModified() < frameworkRes.lastModified()) {   // public android:attr names of framework-res.apk
    def out = new StringBuilder()
    def proc = [aapt, 'dump', 'resources', frameworkRes.path].execute()
    proc.consumeProcessErrorStream(new StringBuffer())
    proc.inputStream.eachLine('UTF-8') { line ->
        def m = line =~ /spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+): flags=0x40000000/
        if (m.find()) out << m.group(1) << '\n'
    }
    if (proc.waitFor() != 0) throw new IllegalStateException("aapt dump resources ${frameworkRes} failed")
    work.mkdirs(); fwList.text = out.toString()
}
Set<String> fwAttrs = fwList.readLines() as Set

// Everything below is redone when any AAR changed (cheap: ~1-2 s).
String libKey = libs.collect { it.id + '@' + new File(it.dir, '.source').text }.join('\n') + "\nfw=${frameworkApi}\nv=3"
File sanStamp = new File(sanRoot, '.stamp')
if (!(sanStamp.exists() && sanStamp.text == libKey)) {
    sanRoot.deleteDir(); sanRoot.mkdirs()
    def MACRO = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/
    Map<String, String> macros = [:]
    libs.findAll { it.res }.each { lib ->
        lib.res.eachDir { d ->
            if (d.name.startsWith('values')) d.eachFileMatch(~/.*\.xml/) { f ->
                def m = MACRO.matcher(f.getText('UTF-8')); while (m.find()) macros[m.group(1)] = m.group(2).trim()
            }
        }
    }
    Set<String> unknownAttrs = new TreeSet()
    List<String> dropped = []
    def expandMacros = { String t ->
        for (int i = 0; i < 5 && t.contains('@macro/'); i++) t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
        t
    }
    libs.findAll { it.res }.eachWithIndex { lib, idx ->
        File out = new File(sanRoot, String.format('%03d-%s', idx, lib.id.replace(':', '_')))
        lib.sanitized = out
        lib.res.eachDir { d ->
            def vm = d.name =~ /-v(\d+)$/
            if (vm.find() && (vm.group(1) as int) > frameworkApi) { dropped << "${lib.id}/${d.name}".toString(); return }
            File od = new File(out, d.name); od.mkdirs()
            d.eachFile { f ->
                File of = new File(od, f.name)
                if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), of.toPath(), StandardCopyOption.REPLACE_EXISTING); return }
                String t = f.getText('UTF-8')
                if (d.name.startsWith('values')) {
                    t = t.replaceAll(MACRO, '')                                                   // aapt2-only <macro>
                    t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')  // aapt2-only <id/>
                    t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
                    // framework attrs inside declare-styleable: no format allowed; unknown (newer than API N) ones renamed
                    t = t.replaceAll(/<attr\s+(?:format="[^"]*"\s+)?name="android:([^"]+)"(?:\s+format="[^"]*")?\s*\/>/) { all, n ->
                        if (n in fwAttrs) return "<attr name=\"android:${n}\"/>"
                        unknownAttrs << n; return "<attr name=\"android_${n}\"/>"
                    }
                    // style items that set framework attrs unknown to API N
                    t = t.replaceAll(/(?s)<item\s+name="android:([^"]+)"[^>]*>.*?<\/item>/) { all, n -> n in fwAttrs ? all : '' }
                } else {
                    t = t.replaceAll(/(?<![+:])@id\//, '@+id/')                                   // aapt2 creates ids on first use
                    t = t.replaceAll(/\sandroid:([A-Za-z_]+)="[^"]*"/) { all, n -> (n in fwAttrs) ? all : '' }
                }
                of.setText(expandMacros(t), 'UTF-8')
            }
        }
    }
    File compat = new File(sanRoot, '999-framework-compat/values/attrs.xml'); compat.parentFile.mkdirs()
    compat.text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            unknownAttrs.collect { "    <attr name=\"android_${it}\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n" }.join('') +
            '</resources>\n'
    log.info("android: resources sanitized: ${macros.size()} macros expanded, framework attrs > API ${frameworkApi} renamed: ${unknownAttrs}, dropped dirs: ${dropped}")
    sanStamp.text = libKey
} else {
    libs.findAll { it.res }.eachWithIndex { lib, idx -> lib.sanitized = new File(sanRoot, String.format('%03d-%s', idx, lib.id.replace(':', '_'))) }
}

// ---------------------------------------------------------------- 3. aapt
rTmp.deleteDir(); rTmp.mkdirs()
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
                    '-M', manifest.path, '-I', frameworkRes.path,
                    '-J', rTmp.path, '--output-text-symbols', rTmp.path, '-F', apk.path]
if (extraPackages) cmd += ['--extra-packages', extraPackages]
// first -S wins on conflicts: app, then libraries in declaration order (a library before its dependencies)
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libs.findAll { it.sanitized }.each { cmd += ['-S', it.sanitized.path] }
cmd += ['-S', new File(sanRoot, '999-framework-compat').path]
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
libs.each { lib -> File libAssets = new File(lib.dir, 'assets'); if (libAssets.isDirectory()) cmd += ['-A', libAssets.path] }
new File(work, 'aapt-command.txt').text = cmd.join(' ') + '\n'
def proc = cmd.execute()
def aout = new StringBuffer(), aerr = new StringBuffer()
proc.waitForProcessOutput(aout, aerr)
if (proc.exitValue() != 0) {
    log.error(aerr.toString())
    throw new IllegalStateException("aapt failed (exit ${proc.exitValue()}): ${cmd.join(' ')}")
}

// ---------------------------------------------------------------- 4. library R classes from aapt's R.txt
Map<String, Map<String, String>> symbols = [:].withDefault { [:] }      // type -> name -> "javaType|value"
new File(rTmp, 'R.txt').eachLine('UTF-8') { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) symbols[m.group(2)][m.group(3)] = m.group(1) + '|' + m.group(4)
}
Set<String> appPackages = ([manifestPackage(manifest)] + (extraPackages ? extraPackages.split(':').toList() : [])) as Set
Map<String, Map<String, Map<String, String>>> libSymbols = [:]         // package -> type -> name -> java type
libs.findAll { it.rtxt && !(it.pkg in appPackages) }.each { lib ->
    def byType = libSymbols.computeIfAbsent(lib.pkg) { [:] }
    lib.rtxt.eachLine('UTF-8') { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) /
        if (m.find()) byType.computeIfAbsent(m.group(2)) { new TreeMap<String, String>() }[m.group(3)] = m.group(1)
    }
}
int missing = 0
List<String> missingNames = []
libSymbols.each { pkg, byType ->
    def sb = new StringBuilder("/* Generated from aapt's R.txt for library ${pkg}. Do not edit. */\npackage ${pkg};\n\npublic final class R {\n")
    byType.keySet().sort().each { type ->
        sb << "    public static final class ${type} {\n"
        byType[type].each { name, javaType ->
            String v = symbols[type][name]
            if (v == null) {   // resource not produced (e.g. only in a dropped -v31 dir): keep the field so library bytecode links
                missing++
                if (missingNames.size() < 8) missingNames << "${pkg}.R.${type}.${name}".toString()
                v = javaType == 'int[]' ? 'int[]|{ }' : 'int|0'
            }
            def (jt, val) = v.split('\\|', 2)
            sb << "        public static final ${jt} ${name} = ${val};\n"
        }
        sb << "    }\n"
    }
    sb << "}\n"
    File f = new File(rTmp, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = sb.toString()
}
if (missing) log.warn("android: ${missing} library R symbols have no resource after aapt (given id 0), e.g. ${missingNames}")

// copy to the source root, touching only changed files so javac/kotlinc are not re-run needlessly
Set<String> keep = [] as Set
rTmp.eachFileRecurse { f ->
    if (!f.name.endsWith('.java')) return
    String rel = rTmp.toPath().relativize(f.toPath()).toString()
    keep << rel
    writeIfChanged(new File(genDir, rel), f.getText('UTF-8'))
}
if (genDir.exists()) genDir.eachFileRecurse { f ->
    if (f.isFile() && !(genDir.toPath().relativize(f.toPath()).toString() in keep)) f.delete()
}
project.addCompileSourceRoot(genDir.path)

// ---------------------------------------------------------------- 5. Robolectric build-system config
writeIfChanged(new File(testResDir, 'com/android/tools/test_config.properties'),
        "android_merged_manifest=${manifest.absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=${manifestPackage(manifest)}\n")
if (!project.testResources.any { it.directory == testResDir.path }) {
    def r = new Resource(); r.directory = testResDir.path
    project.addTestResource(r)
}
log.info("android: aapt -> ${apk.name}, R for ${appPackages} (aapt) + ${libSymbols.size()} library packages (from R.txt), ${System.currentTimeMillis() - t0} ms")

// ---------------------------------------------------------------- 6. source selection (exclude lists)
// build.java.excludes / build.kotlin.excludes: comma-separated Ant-style patterns, relative to the source root
// (src/main/java or src/main/kotlin). javac applies build.java.excludes itself (<excludes> in the pom).
// kotlinc has no excludes, and kotlin-maven-plugin compiles every file under every project compile source root,
// so src/main/java is taken out of project.compileSourceRoots (javac gets it back via <compileSourceRoots> in the
// pom) and kotlinc is handed, through ${kotlin.compile.sources}, exactly: the .kt files not excluded (from
// src/main/kotlin and src/main/java), the .java files javac compiles (so Kotlin cannot link against an excluded
// Java class), and the R source dir.
def patterns = { String key -> (prop(key) ?: '').split(',')*.trim().findAll { it } }
def select = { File root, String ext, List<String> ex ->
    List<File> out = []
    if (root.isDirectory()) root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith(ext)) return
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
        if (!ex.any { org.codehaus.plexus.util.SelectorUtils.matchPath(it, rel) }) out << f
    }
    out.sort()
}
File javaDir = new File(project.build.sourceDirectory)
File kotlinDir = new File(base, 'src/main/kotlin')
List<String> javaEx = patterns('build.java.excludes'), kotlinEx = patterns('build.kotlin.excludes')
List<File> ktFiles = select(kotlinDir, '.kt', kotlinEx) + select(javaDir, '.kt', kotlinEx)
List<File> javaFiles = select(javaDir, '.java', javaEx)
(prop('android.extraSources') ?: '').split(',')*.trim().findAll { it }.each { String d ->   // stand-ins, never excluded
    File root = new File(base, d)
    ktFiles += select(root, '.kt', []); javaFiles += select(root, '.java', [])
}
project.compileSourceRoots.removeAll { new File(it).absoluteFile == javaDir.absoluteFile || new File(it).absoluteFile == kotlinDir.absoluteFile }
project.properties['kotlin.compile.sources'] = (ktFiles + javaFiles + [genDir]).collect { it.path }.join(',')
log.info("android: kotlinc gets ${ktFiles.size()} .kt + ${javaFiles.size()} .java files; excluded by pattern: " +
        "${select(javaDir, '.java', []).size() - javaFiles.size()} .java, " +
        "${select(kotlinDir, '.kt', []).size() + select(javaDir, '.kt', []).size() - ktFiles.size()} .kt")
